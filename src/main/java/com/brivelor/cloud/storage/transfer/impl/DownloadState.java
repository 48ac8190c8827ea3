/*
 * Starts a transfer from its first byte. It installs AlreadyStartedState, then on the task
 * executor reads the body size with a HEAD request, stores it in task.totalSize and hands off to
 * ChunkDownloader.download. The calling thread blocks on the future and maps each outcome to the
 * next state. Completion and termination install DownloadState, while suspension installs
 * UploadState, whose start resumes from the saved offset. task.lock is released on every exit.
 */
package com.brivelor.cloud.storage.transfer.impl;

import com.brivelor.cloud.storage.d_2;
import com.brivelor.cloud.storage.w;
import com.brivelor.cloud.storage.exception.http.HttpErrorException;
import com.brivelor.cloud.storage.exception.http.NotFoundException;
import com.brivelor.cloud.storage.exception.http.NotFoundReason;
import com.brivelor.cloud.storage.transfer.TransferAlreadyStartedException;
import com.brivelor.cloud.storage.transfer.TransferSuspendedException;
import com.brivelor.cloud.storage.transfer.TransferTerminatedException;
import com.brivelor.cloud.storage.transport.DefaultTransport;
import com.brivelor.cloud.storage.g.a_2;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.methods.HttpHead;

public final class DownloadState implements TransferState {

    @Override
    public void handleError(final TransferTask task, final Throwable cause) throws TransferSuspendedException, TransferTerminatedException {
        // Retryable causes suspend and install UploadState so the next start resumes. Other causes
        // call task.store.finish and terminate; for example, a NotFoundException is not retryable
        // and ends in TransferTerminatedException.
        if (ChunkDownloader.isRetryable(cause)) {
            task.setState(new UploadState());  // Suspend the transfer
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
        // verifyBodyUnchanged is the only caller of handleFatal, and the state passed to it is
        // UploadState, so a call here is treated as a state error.
        throw new IllegalStateException("Unexpected state.");
    }

    @Override
    public void start(final TransferTask task) throws TransferAlreadyStartedException, TransferTerminatedException, TransferSuspendedException {
        final ChunkDownloader chunkDownloader = new ChunkDownloader();

        // Installed before the work is submitted, so a repeated start is rejected while this run
        // is in progress.
        task.setState(new AlreadyStartedState());

        final TransferFuture t = new TransferFuture(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    String url = a_2.a(task.getUri()).toString();
                    final HttpHead headers = new HttpHead(a_2.a(new Object[]{url, "body"}));
                    DefaultTransport.addAuthHeaders(headers);
                    headers.setHeader("X-Kii-AppID", d_2.c());
                    headers.setHeader("X-Kii-AppKey", d_2.d());
                    headers.setHeader("X-Kii-SDK", w.a());
                    // Long.parseLong throws NumberFormatException for a missing or non-numeric
                    // length, which reaches the caller wrapped in the RuntimeException "Unexpected
                    // error".
                    final long totalSize = Long.parseLong(DefaultTransport.getInstance().execute2(headers).contentLength);
                    // A length of 0 or less raises a 404 NotFoundException, which handleError
                    // treats as not retryable and turns into termination.
                    if (totalSize <= 0) {
                        throw new NotFoundException("Body does not exists in the cloud", NotFoundReason.OBJECT_BODY_NOT_FOUND, null);
                    }
                    task.totalSize = totalSize;
                } catch (HttpErrorException e) {
                    // handleError always throws, so download is never reached after a failed HEAD
                    // request.
                    handleError(task, e);
                } catch (IOException e) {
                    handleError(task, e);
                }
                chunkDownloader.download(task, DownloadState.this);
                return null;
            }
        });
        try {
            task.getExecutor().execute(t);

            // Blocks until the worker ends; the worker's suspend or terminate exceptions arrive
            // wrapped in ExecutionException.
            t.get();
            task.setState(new DownloadState());
        } catch (final InterruptedException e) {
            // An interrupted caller stops the worker: the flag halts download at its next check,
            // cancel(true) interrupts the thread, and the transfer then suspends.
            chunkDownloader.cancelled = true;
            t.cancel(true);
            task.setState(new UploadState());
            throw new TransferSuspendedException("Transfer suspended", e);
        } catch (final ExecutionException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof TransferTerminatedException) {
                throw (TransferTerminatedException) cause;
            } else if (cause instanceof TransferSuspendedException) {
                throw (TransferSuspendedException) cause;
            } else {
                // Any other cause, such as a RuntimeException from the worker, is rewrapped as an
                // unchecked exception.
                throw new RuntimeException("Unexpected error", cause);
            }
        } catch (final CancellationException e) {
            // The future was cancelled from outside; task.terminated decides whether that means
            // terminate or suspend.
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
