/*
 * Swallows Back and Search keys while the share dialog is showing, returning true so neither key
 * closes it. Other keys return false and are handled normally.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * シェアダイアログ表示中にキーイベント無視
 *
 */
final class ShareBackKeyListener implements DialogInterface.OnKeyListener {
    /** ShareImageDialogFragment */
    final ShareImageDialogFragment owner;

    /**
     * コンストラクタ.
     * @param argOwner
     *   ShareImageDialogFragment
     */
    ShareBackKeyListener(final ShareImageDialogFragment argOwner) {
        this.owner = argOwner;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_SEARCH:
            return true;
        default:
            break;
        }
        return false;
    }
}
