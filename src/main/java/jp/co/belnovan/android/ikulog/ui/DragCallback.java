package jp.co.belnovan.android.ikulog.ui;

/**
 * ドラッグ中・ドロップ後に呼び出すコールバック
 *
 */
public abstract class DragCallback {
    /**
     * ドラッグ対象の位置
     */
    int position;

    /**
     * コンストラクター
     * @param argPosition
     *   ドラッグ対象の位置
     */
    DragCallback(final int argPosition) {
        // The position is kept as given; no range is checked here.
        position = argPosition;
    }

    /**
     * ドラッグ中に呼び出される
     * @param x 座標X
     * @param y 座標Y
     */
    public abstract void onDrag(final float x, final float y);

    /**
     * ドラッグ後に呼び出される
     * @param toPosition ドラッグ先の位置
     * @param x 座標X
     * @param y 座標Y
     */
    public abstract void onDrop(final int toPosition, final float x, final float y);
}
