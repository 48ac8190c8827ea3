/*
 * HTTP 409 error with no cause, storing a ConflictReason in a private field.
 */
package com.brivelor.cloud.storage.exception.http;

public final class ConflictException extends HttpErrorException {
    private ConflictReason conflict;

    public ConflictException(final String message, final ConflictReason c, final String responseBody) {
        super(message, null, 409, responseBody);
        this.conflict = c;
    }
}
