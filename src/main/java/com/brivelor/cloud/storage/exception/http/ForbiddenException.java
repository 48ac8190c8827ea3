/*
 * HTTP 403 error built from a message and response body, with no cause.
 */
package com.brivelor.cloud.storage.exception.http;

public final class ForbiddenException extends HttpErrorException {

    public ForbiddenException(final String message, final String responseBody) {
        super(message, null, 403, responseBody);
    }
}
