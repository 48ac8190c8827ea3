package com.brivelor.cloud.storage.transfer;

/**
 * Thrown when a transfer is suspended.
 */
public final class TransferSuspendedException extends Exception {
    /**
     * @param message The detail message.
     */
    public TransferSuspendedException(final String message) {
        super(message);
    }

    /**
     * @param message   The detail message.
     * @param throwable The cause.
     */
    public TransferSuspendedException(final String message, final InterruptedException throwable) {
        // The cause is an InterruptedException because the start methods throw this when their
        // wait is interrupted.
        super(message, throwable);
    }

    /**
     * @param cause The cause.
     */
    public TransferSuspendedException(final Throwable cause) {
        // Used when a retryable error stops a transfer so it can be resumed later.
        super(cause);
    }
}
