package jp.co.belnovan.android.ikulog.ui;

/**
 * シールをドラッグしたときに呼び出すコールバック
 *
 */
final class SealDragCallback extends DragCallback {
    /**
     * タッチリスナー
     */
    final SealTouchListener owner;

    /**
     * コンストラクター
     * @param argButtons タッチリスナー
     * @param argPosition ドラッグ対象の位置
     */
    SealDragCallback(final SealTouchListener argButtons, final int argPosition) {
        super(argPosition);
        this.owner = argButtons;
    }

    /**
     * ドラッグ中に呼び出される
     * @param x 座標X
     * @param y 座標Y
     */
    @Override
    public void onDrag(final float x, final float y) {
        // The list is scrolled before the seal moves, so the seal follows the pointer's position
        // after scrolling.
        HomeFragment.scrollWhileDragging(owner.fragment, y);
        // 移動アニメーション
        HomeFragment.moveDraggedSeal(owner.fragment, x, y);
    }

    /**
     * ドラッグ後に呼び出される
     * @param toPosition ドラッグ先の位置
     * @param x 座標X
     * @param y 座標Y
     */
    @Override
    public void onDrop(final int toPosition, final float x, final float y) {
        final int index = HomeFragment.findHourIndex(owner.fragment, x, y);
        // A return of -1 means the drop point is outside any time slot, and nothing is recorded.
        if (index != -1) {
            final int hour = HomeFragment.hourFromIndex(index);
            final int min = HomeFragment.minuteOffset(index);
            HomeFragment.handleSealAt(owner.fragment, toPosition, hour, min);
        }

        // 時刻の表示状態を更新する
        owner.fragment.refreshHourColors();

        // Cancelled again on drop in case a refresh was scheduled during the drag.
        HomeFragment.cancelDelayedRefresh(owner.fragment);
    }
}
