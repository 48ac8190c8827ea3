/*
 * Downloads a stored object's file into a local directory once the object has been fetched, and
 * reports each failure to an optional listener along with the target directory and file name.
 * DownloadCallback is an inner class, so each instance reads listener from its enclosing
 * FileDownloader when a failure occurs, not when the callback is built.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;

import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.callback.Callback;
import com.brivelor.cloud.storage.transfer.ProgressAdapter;
import com.brivelor.cloud.storage.transfer.TransferException;
import com.brivelor.cloud.storage.transfer.TransferHandler;

import java.io.File;

/**
 * ファイルのダウンローダ。
 *
 */
public final class FileDownloader {

    /**
     * May stay null; each report checks it first, so in that case failures are dropped.
     */
    public DownloadErrorListener listener;

    /**
     * オブジェクト取得後にファイルをダウンロードするコールバック。
     */
    public final class DownloadCallback extends Callback {

        final String directory;

        final String fileName;

        final Context context;

        public DownloadCallback(String directory, String fileName, Context context) {
            this.directory = directory;
            this.fileName = fileName;
            this.context = context;
        }

        /**
         * A non-null e is passed on as is, while a null e starts transferring obj into
         * directory/fileName.
         */
        @Override
        public void onError(KiiObject obj, Exception e) {
            if (e != null) {
                if (listener != null)
                    listener.onDownloadError(directory, fileName, e);
            } else {
                TransferHandler handler = null;
                try {
                    Context applicationContext = context.getApplicationContext();
                    File file = new File(directory, fileName);
                    // This exception is not a TransferException, so it propagates out of onError
                    // instead of reaching the listener.
                    if (applicationContext == null)
                        throw new IllegalArgumentException("Context or dest file is null");
                    handler = com.brivelor.cloud.storage.e.a.n.a(applicationContext, obj, file);
                } catch (TransferException te) {
                    if (listener != null)
                        listener.onDownloadError(directory, fileName, te);
                    // Returns here so the null handler is never used.
                    return;
                }
                handler.handle(new ProgressAdapter() {
                    @Override
                    public void onProgress(long completedInBytes, long totalSizeInBytes) {
                        String.format("%f", (float) completedInBytes / totalSizeInBytes * 100.0f);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null)
                            listener.onDownloadError(directory, fileName, e);
                    }
                });
            }
        }
    }

}
