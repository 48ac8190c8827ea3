/*
 * Forwards a tap on the share dialog's cancel button to owner.a(false), the same call
 * ShareClickListener makes after sharing, without building any intent.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

/**
 * キャンセルボタンのクリック時動作
 *
 */
final class CancelClickListener implements View.OnClickListener {
    /** ShareImageDialogFragment */
    final ShareImageDialogFragment owner;

    /**
     * コンストラクタ.
     * @param argOwner
     *   ShareImageDialogFragment
     */
    CancelClickListener(final ShareImageDialogFragment argOwner) {
        this.owner = argOwner;
    }

    @Override
    public void onClick(final View v) {
        owner.a(false);
    }
}
