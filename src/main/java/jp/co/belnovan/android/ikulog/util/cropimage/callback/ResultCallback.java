/*
 * Reports where the cropped image was saved, or failure.
 */
package jp.co.belnovan.android.ikulog.util.cropimage.callback;

/** 切り抜き画像の保存結果。 */
public interface ResultCallback {
    void onSuccess(android.net.Uri uri);

    void onFailure();
}
