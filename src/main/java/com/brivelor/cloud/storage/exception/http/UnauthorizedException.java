/*
 * HTTP 401 error built from a message and response body, with no cause.
 */
package com.brivelor.cloud.storage.exception.http;

public final class UnauthorizedException extends HttpErrorException {

    public UnauthorizedException(final String message, final String responseBody) {
        super(message, null, 401, responseBody);
    }
}
