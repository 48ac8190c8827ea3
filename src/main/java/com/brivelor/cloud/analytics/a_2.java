/*
 * Exception for a bad server response that keeps the HTTP status code in a and the body in b. Its
 * cause is always null.
 */
package com.brivelor.cloud.analytics;

public final class a_2 extends Exception {
    private Integer a = null;
    private String b = null;

    public a_2(String message, int statusCode, String body) {
        super(message, null);
        this.a = statusCode;
        this.b = body;
    }

    @Override
    public final Throwable getCause() {
        return super.getCause();
    }
}
