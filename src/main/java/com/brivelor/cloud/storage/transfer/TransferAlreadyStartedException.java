package com.brivelor.cloud.storage.transfer;

/**
 * Thrown when starting a transfer that has already started.
 */
public final class TransferAlreadyStartedException extends Exception {

    /**
     * @param message the detail message.
     */
    public TransferAlreadyStartedException(final String message) {
        // Thrown by AlreadyStartedState.start.
        super(message);
    }
}
