package com.brivelor.cloud.storage.transfer.download;

import java.io.IOException;

/**
 * Thrown when the file being downloaded into changed outside the download.
 */
public final class FileModifiedException extends IOException {
    /**
     * Extends IOException, so handlers catching I/O failures also catch this.
     */
    public FileModifiedException(final String message) {
        super(message);
    }
}
