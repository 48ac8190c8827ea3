/*
 * Unchecked exception holding a message, a cause and a LocalErrorReason fixed at construction in a
 * private field.
 */
package com.brivelor.cloud.storage.exception.local;

public final class LocalStateException extends RuntimeException {
    private LocalErrorReason reason;

    public LocalStateException(final String message, final Throwable cause, final LocalErrorReason lr) {
        super(message, cause);
        this.reason = lr;
    }
}
