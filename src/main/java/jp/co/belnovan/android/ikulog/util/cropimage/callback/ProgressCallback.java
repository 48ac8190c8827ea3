/*
 * Listener notified once a crop operation's processing has finished.
 */
package jp.co.belnovan.android.ikulog.util.cropimage.callback;

/** 切り抜き処理の進行が終わったとき。 */
public interface ProgressCallback {
    void onFinish();
}
