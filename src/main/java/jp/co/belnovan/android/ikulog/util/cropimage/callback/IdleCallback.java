/*
 * Listener run on the UI thread after a crop save completes.
 */
package jp.co.belnovan.android.ikulog.util.cropimage.callback;

/** 保存が済んでビューが待ち状態に戻ったとき。 */
public interface IdleCallback {
    void onIdle();
}
