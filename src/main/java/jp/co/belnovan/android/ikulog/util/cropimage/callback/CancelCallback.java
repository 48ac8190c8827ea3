package jp.co.belnovan.android.ikulog.util.cropimage.callback;

/** 閉じるノブ: onCancel の直後に onFinish。 */
public interface CancelCallback {
    /**
     * Called only when press and release both land on the close knob.
     */
    void onCancel();

    void onFinish();
}
