package com.brivelor.cloud.storage.transfer;

/**
 * Thrown when a transfer is terminated.
 */
public final class TransferTerminatedException extends Exception {

    /**
     * @param message The detail message.
     */
    public TransferTerminatedException(final String message) {
        // Raised when the transfer cannot go on; the state methods finish the store before
        // throwing it.
        super(message);
    }

    /**
     * @param message   The detail message.
     * @param throwable The cause.
     */
    public TransferTerminatedException(final String message,
                                       final Throwable throwable) {
        super(message, throwable);
    }

    /**
     * @param cause the cause.
     */
    public TransferTerminatedException(final Throwable cause) {
        // Wraps a non-retryable error once the store has finished.
        super(cause);
    }
}
