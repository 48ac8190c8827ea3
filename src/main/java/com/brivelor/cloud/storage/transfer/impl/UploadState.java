/*
 * Resumes a suspended transfer; every suspend path in both state classes installs this state. On
 * the task executor it first checks, when bytes are already saved, that the cloud body still has
 * the saved ETag. It then lets ChunkDownloader continue from task.offset. The waiting thread maps
 * outcomes to states as DownloadState.start does and releases task.lock on every exit.
 */
package com.brivelor.cloud.storage.transfer.impl;

import com.brivelor.cloud.storage.transfer.TransferAlreadyStartedException;
import com.brivelor.cloud.storage.transfer.TransferSuspendedException;
import com.brivelor.cloud.storage.transfer.TransferTerminatedException;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class UploadState implements TransferState {

    @Override
    public void handleError(final TransferTask task, final Throwable cause) throws TransferSuspendedException, TransferTerminatedException {
        // Retryable causes suspend and keep this state for the next start; others call
        // store.finish and terminate.
        if (ChunkDownloader.isRetryable(cause)) {
            task.setState(new UploadState());
            throw new TransferSuspendedException(cause);
        }
        try {
            task.store.finish(task);
            task.setState(new DownloadState());
            throw new TransferTerminatedException(cause);
        } catch (StoreException ex) {
            task.setState(new UploadState());
            throw new TransferSuspendedException(cause);
        }
    }

    @Override
    public void handleFatal(final TransferTask task, final Throwable cause) throws TransferTerminatedException, TransferSuspendedException {
        // Called through verifyBodyUnchanged with the same retry rule: a dropped connection
        // (IOException) suspends, while a 404 NotFoundException finishes the task and terminates.
        if (ChunkDownloader.isRetryable(cause)) {
            task.setState(new UploadState());
            throw new TransferSuspendedException(cause);
        }

        try {
            task.store.finish(task);
            task.setState(new DownloadState());
            throw new TransferTerminatedException(cause);
        } catch (StoreException ex) {
            task.setState(new UploadState());
            throw new TransferSuspendedException(cause);
        }
    }

    @Override
    public void start(final TransferTask task) throws TransferAlreadyStartedException, TransferTerminatedException, TransferSuspendedException {
        // Set before the worker is submitted, so a repeated start fails at once with
        // TransferAlreadyStartedException.
        task.setState(new AlreadyStartedState());
        final TransferExecutor executor = task.getExecutor();

        final ChunkDownloader chunkDownloader = new ChunkDownloader();
        final TransferFuture t = new TransferFuture(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Only a resumed transfer with bytes already saved needs the ETag check.
                if (task.offset > 0) {
                    // Verify ETags
                    boolean unchanged = ChunkDownloader.verifyBodyUnchanged(task, UploadState.this);
                    if (!unchanged) {
                        // verifyBodyUnchanged has already called store.finish on a mismatch.
                        // Resetting offset and installing DownloadState makes the next start read
                        // the size again and begin at the first byte.
                        task.offset = 0;
                        task.setState(new DownloadState());
                        throw new TransferTerminatedException("File body changed in the cloud");
                    }
                }

                chunkDownloader.download(task, UploadState.this);
                // Runs whenever download returns without throwing, including its early returns
                // after cancellation.
                task.store.finish(task);
                return null;
            }
        });

        try {
            executor.execute(t);

            // Waits for the worker; exceptions it throws come back wrapped in ExecutionException
            // and are unwrapped below.
            t.get();
            task.setState(new DownloadState());
        } catch (final InterruptedException e) {
            // Interrupting the waiting thread stops the download at its next flag check,
            // interrupts the worker, and then suspends.
            chunkDownloader.cancelled = true;
            t.cancel(true);
            task.setState(new UploadState());
            throw new TransferSuspendedException("Transfer has suspended.", e);
        } catch (final ExecutionException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof TransferTerminatedException) {
                throw (TransferTerminatedException) cause;
            } else if (cause instanceof TransferSuspendedException) {
                throw (TransferSuspendedException) cause;
            } else {
                throw new RuntimeException("Unexpected error", cause);
            }
        } catch (final CancellationException e) {
            // task.terminated decides whether an outside cancel means terminate or suspend.
            chunkDownloader.cancelled = true;
            if (!task.terminated) {
                task.setState(new UploadState());
                throw new TransferSuspendedException("transfer is suspended");
            } else {
                try {
                    task.store.finish(task);
                    task.setState(new DownloadState());
                    throw new TransferTerminatedException("transfer has terminated");
                } catch (StoreException ex) {
                    task.setState(new UploadState());
                    throw new TransferSuspendedException("transfer is suspended");
                }
            }
        } finally {
            // Released whether start returns normally or throws.
            task.lock.release();
        }
    }
}
