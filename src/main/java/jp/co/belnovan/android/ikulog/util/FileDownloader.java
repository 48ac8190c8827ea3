package jp.co.belnovan.android.ikulog.util;

import android.content.Context;

import com.brivelor.cloud.storage.KiiObject;

import java.io.File;

/**
 * ファイルのダウンローダ。
 *
 */
public final class FileDownloader {

    public DownloadErrorListener listener;

    /**
     * オブジェクト取得後にファイルをダウンロードするコールバック。
     */
    public final class DownloadCallback extends com.brivelor.cloud.storage.a.a_2 {

        final String directory;

        final String fileName;

        final Context context;

        public DownloadCallback(String directory, String fileName, Context context) {
            this.directory = directory;
            this.fileName = fileName;
            this.context = context;
        }

        /**
         * e is non-null when fetching the object failed; the listener is told and nothing is
         * downloaded.
         */
        @Override
        public void a(KiiObject obj, Exception e) {
            if (e != null) {
                if (listener != null)
                    listener.onDownloadError(directory, fileName, e);
            } else {
                com.brivelor.cloud.storage.e.c handler = null;
                try {
                    Context applicationContext = context.getApplicationContext();
                    File file = new File(directory, fileName);
                    // The check comes after the File is built, so a null context throws
                    // NullPointerException before it is reached.
                    if (applicationContext == null)
                        throw new IllegalArgumentException("Context or dest file is null");
                    handler = com.brivelor.cloud.storage.e.a.n.a(applicationContext, obj, file);
                } catch (com.brivelor.cloud.storage.e.b_2 te) {
                    if (listener != null)
                        listener.onDownloadError(directory, fileName, e);
                    return;
                }
                handler.a(new com.brivelor.cloud.storage.e.d() {
                    @Override
                    public void a(long completedInBytes, long totalSizeInBytes) {
                        // The percentage is formatted but unused; a zero total size gives NaN or
                        // infinity.
                        String.format("%f", (float) completedInBytes / totalSizeInBytes * 100.0f);
                    }

                    @Override
                    public void a(Exception e) {
                        if (listener != null)
                            listener.onDownloadError(directory, fileName, e);
                    }
                });
            }
        }
    }

}
