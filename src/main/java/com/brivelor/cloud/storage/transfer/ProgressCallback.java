package com.brivelor.cloud.storage.transfer;

/**
 * Receives byte counts as a transfer proceeds.
 */
public interface ProgressCallback {

    /**
     * Invoked as the transfer progresses.
     *
     * @param transferredBytes the number of bytes transferred so far.
     * @param totalBytes       the total size to transfer, in bytes.
     */
    void onProgress(long transferredBytes, long totalBytes);
}
