/*
 * Starts dragging a logged entry on long press. The row's parent view is hidden, and a
 * RecordMoveCallback holding this listener, the entry and that view is handed to
 * MainActivity.startChildDrag. The method returns true so the long press is consumed. The parent
 * stays invisible until the callback's onRestore makes it visible again.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import jp.co.belnovan.android.ikulog.model.BaseEntry;

/**
 * ログビューをロングクリックした場合に呼び出すリスナ
 *
 */
public final class RecordLongClickListener implements View.OnLongClickListener {
    /** ホーム画面のFragment */
    final HomeFragment fragment;

    /** 対象Entry */
    private BaseEntry entry;

    /**
     * コンストラクタ
     * @param argEdit
     *            ホーム画面のFragment
     * @param argEntry
     *            ロングタッチ対象のEntry
     */
    public RecordLongClickListener(final HomeFragment argEdit, final BaseEntry argEntry) {
        this.fragment = argEdit;
        this.entry = argEntry;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onLongClick(final View v) {
        final View parentView = (View) v.getParent();
        // ドロップ完了まで非表示にしておく
        parentView.setVisibility(View.INVISIBLE);

        // ドラッグ開始
        final RecordDragCallback callback = new RecordMoveCallback(this, entry, parentView);
        // fragment.f() must return a MainActivity, otherwise this cast throws ClassCastException.
        final MainActivity activity  = (MainActivity) fragment.f();
        activity.startChildDrag(callback);
        return true;
    }
}
