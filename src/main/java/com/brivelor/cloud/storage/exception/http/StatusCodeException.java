/*
 * Generic status error; isRetryable retries it except for statuses 416 and 412.
 */
package com.brivelor.cloud.storage.exception.http;

public final class StatusCodeException extends HttpErrorException {

    public StatusCodeException(final int status, final String body) {
        super(status, body);
    }
}
