/*
 * Starts a seal drag as soon as a finger touches a seal. On ACTION_DOWN it hands a
 * SealDragCallback for the stored index to MainActivity.startSealDrag and cancels HomeFragment's
 * delayed refresh. It returns true for every event, so the view consumes the whole touch sequence
 * and gets no normal click handling.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * シールをタッチしたときのリスナー
 *
 */
public final class SealTouchListener implements View.OnTouchListener {
    /** 時刻位置 */
    private int index;

    /** ホーム画面のFragment */
    final HomeFragment fragment;

    /**
     * コンストラクタ
     * @param argEdit ホーム画面のFragment
     * @param argIndex 時刻位置
     */
    public SealTouchListener(final HomeFragment argEdit, final int argIndex) {
        this.fragment = argEdit;
        this.index = argIndex;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            final SealDragCallback dragCallback = new SealDragCallback(this, index);
            final MainActivity activity = (MainActivity) fragment.f();
            activity.startSealDrag(dragCallback);

            HomeFragment.cancelDelayedRefresh(fragment);
            break;
        default:
            break;
        }
        return true;
    }
}
