/*
 * Copies an image from a content or file Uri into a cache file on a background thread, then opens
 * the system crop activity on that copy. onPreExecute shows a blocking progress dialog, and
 * doInBackground runs copyToTempFile. onPostExecute dismisses the dialog, then either shows a
 * toast on failure or starts the crop intent for a result with request code 101. All UI and file
 * access goes through launcher.activity.
 */
package jp.co.belnovan.android.ikulog.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A raw AsyncTask: the Uri or null returned by doInBackground reaches onPostExecute as an Object
 * and is cast back there.
 */
final class CropImageTask extends AsyncTask {

    // 切り抜き用のインテントの戻り値のリクエストコード。
    private int requestCode;

    // 切り抜き前の画像。
    private Uri sourceUri;

    // 切り抜き後の画像。
    private Uri outputUri;

    /**
     * Created in onPreExecute and dismissed in onPostExecute, but only while it is still showing.
     */
    private ProgressDialog progressDialog = null;

    // 呼び出し元。
    final BrowserLauncher launcher;

    /**
     * 画像切り抜き処理の前にコンテントプロバイダーの画像を一時ファイルにコピーし、
     * 切り抜き用のインテントを起動するAsyncTask。
     *
     * @param imageUri 切り抜き前のコンテントプロパイダーUri
     * @param outputUri 切り抜き後の保存先Uri
     */
    public CropImageTask(BrowserLauncher l, Uri imageUri, Uri outputUri) {
        // The crop result comes back to launcher.activity under this code, so its result handler
        // must test for 101.
        this.requestCode = 101;
        this.launcher = l;
        this.sourceUri = imageUri;
        this.outputUri = outputUri;
    }

    /**
     * Returns the Uri from FileUtils.moveToCacheDir, or null when the source is not judged to be
     * an image or any Throwable occurs while copying; either way, both streams are closed in
     * finally.
     */
    private Uri copyToTempFile() {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        Uri result = null;
        try {
            // Returns before any stream is opened, so nothing needs closing.
            if (!isImageUri(sourceUri))
                return result;
            final Uri destinationUri = FileUtils.getTempImage3Uri(launcher.activity);
            final int readSize = 4096;
            bufferedInputStream = new BufferedInputStream(launcher.activity.getContentResolver()
                    .openInputStream(sourceUri));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(
                    destinationUri.getPath()), false));
            byte[] buffer = new byte[readSize];
            int len;
            while (true) {
                len = bufferedInputStream.read(buffer);
                if (-1 == len) {
                    break;
                }
                // Writes only len bytes, since a read may fill less than the 4096-byte buffer.
                bufferedOutputStream.write(buffer, 0, len);
            }
            // Flushes so that every buffered byte is written before the file is moved; the streams
            // are closed only later, in finally.
            bufferedOutputStream.flush();

            result = FileUtils.moveToCacheDir(launcher.activity.getApplicationContext(), destinationUri);

        } catch (FileNotFoundException e) {
            // 無視
        } catch (IOException e) {
            // 無視
        } catch (Throwable e) {
            // 無視
        } finally {
           if (bufferedInputStream != null) {
                try {
                      bufferedInputStream.close();
                } catch (IOException e1) {
                    // 無視
                }
            }

            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e2) {
                    // 無視
                }
            }
        }
        return result;
    }

    /**
     * Decides by whether the MIME type contains "image", e.g. "image/jpeg". A null type or any
     * Throwable, such as a null scheme or an empty cursor, gives false.
     */
    private boolean isImageUri(Uri uri) {
        String contentType = null;
        try {
            if (uri.getScheme().equals("file")) {
                String mimeTypeMap = uri.getPath();
                String extension = null;
                int lastDot = mimeTypeMap.lastIndexOf('.');
                int lastUnixPos = mimeTypeMap.lastIndexOf('/');
                int lastWindowsPos = mimeTypeMap.lastIndexOf('\\');
                int lastSeparator = Math.max(lastUnixPos, lastWindowsPos);
                // The extension counts only if its dot comes after the last / or \:
                // "/a.b/photo.png" gives "png", while "/a.b/photo" gives none and so returns
                // false.
                int index = lastDot > lastSeparator ? lastDot + 1 : -1;
                if (index != -1) {
                    extension = mimeTypeMap.substring(index);
                }
                if (extension != null) {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    extension = mime.getMimeTypeFromExtension(extension);
                    contentType = extension;
                }
            } else {
                // Queries sourceUri and reads mime_type from the first row.
                Cursor cursor = launcher.activity.getContentResolver().query(sourceUri, null, null, null, null);
                cursor.moveToFirst();
                contentType = cursor.getString(cursor.getColumnIndex("mime_type"));
            }
            if (contentType == null || (!contentType.contains("image"))) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            e.toString();
        }
        return false;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        Uri result = copyToTempFile();
        return result;
    }

    @Override
    protected void onPostExecute(Object result2) {
       Uri result = (Uri)result2;
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Null covers both a non-image source and a failed copy.
        if (result == null) {
            Toast.makeText(launcher.activity, "ファイルを取得できませんでした。", Toast.LENGTH_SHORT).show();
            return;
        }
        final int CROP_IMAGE_WIDTH = 800; // 切り抜き用画像のサイズ
        final int CROP_IMAGE_HEIGHT = 800;
        // 切り抜き枠の縦横比は1:1
        final int ASPECT_RATIO_X = 1;
        final int ASPECT_RATIO_Y = 1;
        final boolean SCALE = true;


        // Asks the crop activity for an 800×800 result with a 1:1 frame and scaling allowed,
        // written to outputUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(result, "image/*");
        intent.putExtra("outputX", CROP_IMAGE_WIDTH);
        intent.putExtra("outputY", CROP_IMAGE_HEIGHT);
        intent.putExtra("aspectX", ASPECT_RATIO_X);
        intent.putExtra("aspectY", ASPECT_RATIO_Y);
        intent.putExtra("scale", SCALE);
        intent.putExtra("output", outputUri);

        // 切り抜き操作に移行
        launcher.activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(launcher.activity);
        progressDialog.setMessage("ファイル取得中...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
