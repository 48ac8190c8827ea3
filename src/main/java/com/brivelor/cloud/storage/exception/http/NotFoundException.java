/*
 * HTTP 404 error without a cause; its NotFoundReason is held in a public, writable field.
 */
package com.brivelor.cloud.storage.exception.http;

public final class NotFoundException extends HttpErrorException {
    public NotFoundReason reason;

    public NotFoundException(final String message, final NotFoundReason nr, final String responseBody) {
        super(message, null, 404, responseBody);
        this.reason = nr;
    }
}
