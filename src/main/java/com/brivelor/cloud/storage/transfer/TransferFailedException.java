package com.brivelor.cloud.storage.transfer;

/**
 * Checked exception for a failed transfer, holding only a message.
 */
public final class TransferFailedException extends Exception {
    /**
     * @param message The detail message.
     */
    public TransferFailedException(final String message) {
        super(message);
    }
}
