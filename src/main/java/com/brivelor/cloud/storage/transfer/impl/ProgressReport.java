/*
 * Holds one done/total pair for the callback; TransferTask.postProgress posts it to the
 * main-thread handler, so onProgress runs on the main thread.
 */
package com.brivelor.cloud.storage.transfer.impl;

import com.brivelor.cloud.storage.transfer.ProgressCallback;

/**
 * Hands one progress figure to the callback on the main thread.
 */
final class ProgressReport implements Runnable {
    private final ProgressCallback callback;
    private final long done;
    private final long total;

    ProgressReport(final TransferTask task, final ProgressCallback callback, final long done, final long total) {
        this.callback = callback;
        this.done = done;
        this.total = total;
    }

    @Override
    public void run() {
        // Reports the figures fixed at construction.
        callback.onProgress(done, total);
    }
}
