package com.brivelor.cloud.storage.transfer;

/**
 * Checked exception for a transfer error, holding only a message.
 */
public final class TransferException extends Exception {

    /**
     * @param message The detail message.
     */
    public TransferException(final String message) {
        super(message);
    }
}
