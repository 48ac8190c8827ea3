package com.brivelor.cloud.storage.transfer.impl;

/**
 * Thrown when the progress of a transfer cannot be kept.
 */
public final class StoreException extends Exception {
    /**
     * A checked exception, so callers of Store methods must handle or declare it.
     */
    public StoreException(final String message) {
        super(message);
    }
}
