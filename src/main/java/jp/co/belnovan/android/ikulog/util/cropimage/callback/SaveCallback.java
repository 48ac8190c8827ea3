package jp.co.belnovan.android.ikulog.util.cropimage.callback;

/** シャッターノブ: onSave で保存を始め、保存が済むと onFinish。 */
public interface SaveCallback {
    void onSave();

    /**
     * Runs on the main thread after the JPEG write, before the result callback.
     */
    void onFinish();
}
