/*
 * Downloads one notice XML document in the background and parses it with the NoticeLoader parser
 * chosen by the destination path. It then caches the raw bytes in that file and publishes the
 * parsed result to AppState. The two string arguments are the URL and the local path, and the path
 * must equal one of NoticeLoader's static paths. The outcome, 0 for success or -1 for any failure,
 * reaches the ResultListener on the main thread through onPostExecute.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import jp.co.belnovan.android.ikulog.model.Group;
import jp.co.belnovan.android.ikulog.model.Summary;

public final class NoticeFetchTask extends AsyncTask<String, Void, Integer> {

    final NoticeLoader owner;

    Context context;

    private ResultListener listener;

    public NoticeFetchTask(NoticeLoader noticeloader, Context context, ResultListener listener) {
        super();
        owner = noticeloader;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final Integer doInBackground(String... url) {
        String urlString = url[0];
        String path = url[1];

        new StringBuilder().append("doInBackground - ").append(urlString).append(", ").append(path);
        HttpDownloader downloader = new HttpDownloader(owner, (byte) 0);
        byte[] content = downloader.download(urlString);

        int result = 0;
        // A null download counts as failure and leaves both the cache file and AppState untouched.
        if (content == null) {
            result = -1;
        } else {
            // download have done.

            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                Group dcNotice = null;
                Summary cNotice = null;
                in = new ByteArrayInputStream(content);
                // parse Memory
                if (NoticeLoader.doctorNoticePath.equals(path)) {
                    // Parsing happens before the file is opened, so a document that throws here
                    // never overwrites the previous cache.
                    dcNotice = NoticeLoader.parseDoctorNotice(in);
                    // reset DcNotices
                    AppState.replaceGroup(null);
                } else if (NoticeLoader.childcareNoticePath.equals(path)) {
                    cNotice = owner.parseChildcareNotice(in);
                    // reset ChildcareNotice
                    AppState.replaceSummary(null);
                } else {
                    // An unknown path returns -1 early without writing anything; the finally block
                    // still closes the input stream.
                    result = -1;
                    return result;
                }
                // Passing false truncates the file, so the new bytes replace the cached document
                // entirely.
                out = new BufferedOutputStream(new FileOutputStream(path, false));
                out.write(content);
                out.flush();

                // save parsedData to Memory
                if (NoticeLoader.doctorNoticePath.equals(path)) {
                    // Publishing happens only after the write succeeds; a write failure returns -1
                    // after replaceGroup or replaceSummary has already been called with null.
                    AppState.replaceGroup(dcNotice);
                } else if (NoticeLoader.childcareNoticePath.equals(path)) {
                    AppState.replaceSummary(cNotice);
                }
            } catch (XmlPullParserException e) {
                result = -1;
            } catch (IOException e) {
                result = -1;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e2) {
                } try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e2) {
                }
            }
        }
        return Integer.valueOf(result);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // Skipped when no listener was given; a cancelled task goes to onCancelled instead, and
        // the listener is not told.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
