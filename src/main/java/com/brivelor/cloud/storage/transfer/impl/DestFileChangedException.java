package com.brivelor.cloud.storage.transfer.impl;

/**
 * Thrown when a download resumes and the local file no longer matches the saved progress.
 */
public final class DestFileChangedException extends Exception {
    /**
     * A checked Exception rather than an IOException, so I/O handlers do not catch it.
     */
    public DestFileChangedException(final String message) {
        super(message);
    }
}
