package com.brivelor.cloud.storage.transfer.impl;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.brivelor.cloud.storage.transfer.ProgressAdapter;
import com.brivelor.cloud.storage.transfer.ProgressCallback;
import com.brivelor.cloud.storage.transfer.TransferAlreadyStartedException;
import com.brivelor.cloud.storage.transfer.TransferHandler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * Download of an object's body into a file, in ranged chunks. Its progress is kept in the store
 * until it finishes, so that a suspended download resumes where it stopped (see forDownload).
 */
public final class TransferTask extends TransferHandler {

    /** Unfinished transfers of this process, by object URI and destination file. */
    static class Store {
        /**
         * Static, so unfinished tasks outlive their callers for as long as the process runs. The
         * key joins the URI and the absolute file path.
         */
        private static final Map<String, TransferTask> tasks = new ConcurrentHashMap<String, TransferTask>();

        void begin(final TransferTask task) throws StoreException {
            tasks.put(task.key(), task);
        }

        boolean saveProgress(final TransferTask task) throws StoreException {
            tasks.put(task.key(), task);
            return true;
        }

        void finish(final TransferTask task) throws StoreException {
            // With the entry gone, the next forDownload for the same pair makes a fresh task.
            tasks.remove(task.key());
        }
    }

    static final Store STORE = new Store();

    Store store = STORE;
    /**
     * One permit, so while it is held any further handle() fails with
     * TransferAlreadyStartedException.
     */
    final Semaphore lock = new Semaphore(1);
    private final Uri uri;
    final File destFile;
    /**
     * 1024 * 1024 = 1,048,576 bytes per chunk.
     */
    int chunkSize = 1024 * 1024;
    long offset;
    long totalSize;
    long destFileLastModified;
    long destFileSize;
    String etag;
    ProgressCallback progressCallback;
    boolean terminated;
    private TransferState state = new DownloadState();
    private final TransferExecutor executor = new TransferExecutor();
    /**
     * Bound to the main looper, so the task can be made on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TransferTask(final Uri uri, final File destFile) {
        this.uri = uri;
        this.destFile = destFile;
    }

    /** The unfinished download of this object into this file, or a new one. */
    public static TransferTask forDownload(final Uri uri, final File destFile) {
        // Must build the same key as key(), or an unfinished task is never found again.
        TransferTask task = Store.tasks.get(uri + " " + destFile.getAbsolutePath());
        return task != null ? task : new TransferTask(uri, destFile);
    }

    private String key() {
        // A space separates the two parts. The absolute path makes a relative and an absolute name
        // of the same file match.
        return uri + " " + destFile.getAbsolutePath();
    }

    public Uri getUri() {
        return uri;
    }

    TransferExecutor getExecutor() {
        return executor;
    }

    synchronized void setState(final TransferState state) {
        this.state = state;
    }

    void postProgress(final Runnable report) {
        mainHandler.post(report);
    }

    /**
     * Starts or resumes the download off the main thread. The end is told on the main thread:
     * progress.onError(null) when the file is complete, else with the reason.
     */
    @Override
    public void handle(final ProgressAdapter progress) {
        // tryAcquire does not block, so a second start fails at once instead of waiting.
        if (!lock.tryAcquire()) {
            progress.onError(new TransferAlreadyStartedException("Transfer has already started."));
            return;
        }
        progressCallback = progress;
        final TransferState current;
        // Read under the same lock that setState takes, so the thread starts from the latest
        // state.
        synchronized (this) {
            current = state;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    // Runs on a new thread for each call, never on the calling thread.
                    current.start(TransferTask.this);
                } catch (Exception e) {
                    error = e;
                }
                final Exception result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main looper, so the listener runs on the UI thread whether
                        // the download ended or failed.
                        progress.onError(result);
                    }
                });
            }
        }, "TransferTask").start();
    }
}
