/*
 * Fetches an object's body into task.destFile with successive HTTP Range GETs, starting at
 * task.offset. After every chunk it saves the offset, file timestamp and file size through
 * task.store so a later run can continue. DownloadState and UploadState run download on a worker
 * thread and set cancelled from the waiting thread; download checks that flag between blocking
 * steps. Failures go to the TransferState passed in, which uses isRetryable to turn them into
 * suspend or terminate exceptions. verifyBodyUnchanged lets a resumed run confirm the cloud ETag
 * first.
 */
package com.brivelor.cloud.storage.transfer.impl;

import com.brivelor.cloud.storage.d_2;
import com.brivelor.cloud.storage.w;
import com.brivelor.cloud.storage.exception.http.HttpErrorException;
import com.brivelor.cloud.storage.exception.http.StatusCodeException;
import com.brivelor.cloud.storage.transfer.ProgressCallback;
import com.brivelor.cloud.storage.transfer.TransferSuspendedException;
import com.brivelor.cloud.storage.transfer.TransferTerminatedException;
import com.brivelor.cloud.storage.transport.DefaultTransport;
import com.brivelor.cloud.storage.transport.Transport;
import com.brivelor.cloud.storage.g.a_2;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;

// Downloads the body of a transfer in ranged chunks.
public final class ChunkDownloader {
     /**
      * Set by the waiting state on interrupt or cancellation. Once it is true, download returns at
      * its next check without saving progress, and its errors are no longer passed to the state.
      */
     public boolean cancelled = false;

    // I/O and state store failures are retryable; 416 and 412 responses are not.
    public static boolean isRetryable(final Throwable throwable) {
        // Checked first, so NetworkException and every other IOException count as retryable; a
        // null throwable matches no branch and yields false.
        if (throwable instanceof IOException) {
            return true;
        }
        // Example: a StatusCodeException with status 503 gives true, and one with 416 or 412 gives
        // false. Other HttpErrorException subtypes, such as NotFoundException, are not
        // StatusCodeException and give false.
        if (throwable instanceof StatusCodeException) {
            final StatusCodeException exception = (StatusCodeException) throwable;
            return exception.status != 416 && exception.status != 412;
        } else if (throwable instanceof StoreException) {
            return true;
        }
        return false;
    }

    // check whether body is unchanged
    public static boolean verifyBodyUnchanged(final TransferTask task, final TransferState state) throws TransferSuspendedException, TransferTerminatedException {
        try {
            final String url = a_2.a(task.getUri()).toString();
            // A HEAD request on the body resource fetches only response headers, carrying the same
            // auth and app headers as the chunk GETs.
            final HttpHead headers = new HttpHead(a_2.a(new Object[]{url, "body"}));
            DefaultTransport.addAuthHeaders(headers);
            headers.setHeader("X-Kii-AppID", d_2.c());
            headers.setHeader("X-Kii-AppKey", d_2.d());
            headers.setHeader("X-Kii-SDK", w.a());
            // Compares the server's current ETag with the one saved from the last chunk; a
            // mismatch means the stored progress belongs to a different body.
            boolean result = DefaultTransport.getInstance().execute2(headers).etag.equals(task.etag);
            if (!result) {
                task.store.finish(task);
            }
            return result;
        } catch (HttpErrorException e) {
            state.handleFatal(task, e);
        } catch (IOException e) {
            state.handleFatal(task, e);
        } catch (StoreException e) {
            state.handleFatal(task, e);
        }

        // Reached only if handleFatal returns instead of throwing; UploadState's version always
        // throws.
        throw new RuntimeException("Should not reach here");
    }

    // Download the body range pointed to by the downloader by sending
    // URI request to the cloud backend and storing the file
    // locally. Upon downloading a single chunk the downloader offset
    // hint is updated and the downloader is persisted.
    public void download(final TransferTask task, TransferState state) throws TransferSuspendedException, TransferTerminatedException {
        try {
            if (cancelled) {
                return;
            }
            // begin runs once per call, before any chunk, even when totalSize is zero and the loop
            // body never runs.
            task.store.begin(task);

            while (task.offset < task.totalSize) {
                if (cancelled) {
                    return;
                }
                long offset = task.offset;

                // On a resumed chunk, the destination file must still have the timestamp and size
                // saved after the previous chunk. Otherwise the bytes before offset are not known
                // to be the ones written, and DestFileChangedException goes to handleError.
                if (offset != 0) {
                    new StringBuilder().append("downloader.getLastModified() ").append(task.destFileLastModified);
                    new StringBuilder().append("downloader.getDestFile().lastModified() ").append(task.destFile.lastModified());
                    new StringBuilder().append("downloader.getDestFileSize() ").append(task.destFileSize);
                    new StringBuilder().append("downloader.getDestFile().length() ").append(task.destFile.length());
                    if (!(task.destFileLastModified == task.destFile.lastModified()) ||
                         task.destFileSize != task.destFile.length()) {
                        throw new DestFileChangedException("Dest file body has been changed.");
                    }
                }

                final long totalSize = task.totalSize;
                final long bytesRemaining = totalSize - offset;
                final int chunkSize = task.chunkSize;
                // The last chunk is shortened. With totalSize 10000000, chunkSize 4194304 and
                // offset 8388608, 1611392 bytes remain, so downloadLen is 1611392. The int cast
                // happens only when the remainder is below chunkSize, so it loses nothing.
                int downloadLen = (bytesRemaining >= chunkSize) ? chunkSize : (int) bytesRemaining;

                final String url = a_2.a(task.getUri()).toString();

                final HttpGet req = new HttpGet(a_2.a(new Object[]{url, "body"}));
                req.setHeader("X-Kii-AppID", d_2.c());
                req.setHeader("X-Kii-AppKey", d_2.d());
                req.setHeader("X-Kii-SDK", w.a());
                // The saved ETag, if any, goes in If-Match; under HTTP rules a changed body draws
                // status 412, which isRetryable treats as not retryable.
                if (task.etag != null) {
                    req.setHeader("If-Match", task.etag);
                }
                DefaultTransport.addAuthHeaders(req);
                // Range ends are inclusive, hence the -1; the example above sends
                // bytes=8388608-9999999.
                req.setHeader("Range", "bytes=" + offset + "-" + (downloadLen + offset - 1));
                final Transport transport = DefaultTransport.getInstance();
                // The transport gets the destination path, the request, the start offset and this
                // downloader, and returns the response ETag.
                String etag = transport.download(task.destFile.getAbsolutePath(), req, offset, this).etag;
                // A chunk that finishes after cancellation does not replace the saved ETag.
                if (!cancelled) {
                    task.etag = etag;
                }

                offset += downloadLen;
                if (cancelled) {
                    return;
                }

                // offset is written to the task only after the cancel check, so a cancelled chunk
                // is not counted.
                task.offset = offset;
                // The timestamp and size recorded here are what the resume check compares against
                // on the next chunk or run.
                task.destFileLastModified = task.destFile.lastModified();
                task.destFileSize = task.destFile.length();
                // If saving fails, offset drops to 0 and the loop downloads again from the first
                // byte; with offset 0 the file check is skipped.
                if (!task.store.saveProgress(task)) {
                    task.offset = 0;
                }
                if (cancelled) {
                    return;
                }

                // Progress is read after the save, so a failed save reports 0 transferred bytes.
                final long currentOffset = task.offset;
                final long currentTotal = task.totalSize;
                final ProgressCallback callback = task.progressCallback;
                if (callback != null) {
                    task.postProgress(new ProgressReport(task, callback, currentOffset, currentTotal));
                }
            }
            // Transfer completed
            task.store.finish(task);
        } catch (HttpErrorException e) {
            // Once cancelled, errors are dropped, because the state that set the flag already
            // throws its own suspend or terminate exception.
            if (!cancelled) {
                state.handleError(task, e);
            }
        } catch (IOException e) {
            if (!cancelled) {
                state.handleError(task, e);
            }
        } catch (StoreException e) {
            if (!cancelled) {
                state.handleError(task, e);
            }
        } catch (DestFileChangedException e) {
            if (!cancelled) {
                state.handleError(task, e);
            }
        }
    }
}
