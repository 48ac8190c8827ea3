/*
 * HTTP 400 error carrying a BadRequestReason; the reason field is package-visible so
 * TokenRefreshException can copy it.
 */
package com.brivelor.cloud.storage.exception.http;

public class BadRequestException extends HttpErrorException {
    BadRequestReason reason;

    public BadRequestException(final String message, final Throwable cause, final BadRequestReason br, final String responseBody) {
        super(message, cause, 400, responseBody);
        this.reason = br;
    }
}
