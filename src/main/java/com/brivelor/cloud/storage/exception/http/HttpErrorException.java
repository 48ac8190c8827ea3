/*
 * Base class for status-specific HTTP errors. Its two constructors mirror CloudHttpException's:
 * status and body alone generate the error name and description, while the four-argument form
 * keeps a message and cause.
 */
package com.brivelor.cloud.storage.exception.http;

import com.brivelor.cloud.storage.exception.CloudHttpException;

public class HttpErrorException extends CloudHttpException {
    public HttpErrorException(final int status, final String responseBody) {
        super(status, responseBody);
    }

    public HttpErrorException(final String message, final Throwable cause, final int status, final String responseBody) {
        super(message, cause, status, responseBody);
    }
}
