/*
 * Unchecked exception carrying a message and optional cause, so callers need not declare it.
 */
package com.brivelor.cloud.storage.exception;

public final class StorageRuntimeException extends RuntimeException {
    public StorageRuntimeException(final String message) {
        super(message);
    }

    public StorageRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
