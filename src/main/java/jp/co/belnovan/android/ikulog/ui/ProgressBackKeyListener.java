/*
 * Consumes Back and Search key events for the progress dialog by returning true, so neither key
 * can dismiss it. Every other key returns false and gets default handling.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * プログレス画面中にキーイベント無視
 *
 */
final class ProgressBackKeyListener implements DialogInterface.OnKeyListener {
    /** ProgressDialogFragment */
    final ProgressDialogFragment owner;

    /**
     * コンストラクタ.
     * @param argOwner
     *   ProgressDialogFragment
     */
    ProgressBackKeyListener(final ProgressDialogFragment argOwner) {
        this.owner = argOwner;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_SEARCH:
            // Returning true marks the event as handled for both its down and up actions.
            return true;
        default:
            break;
        }
        return false;
    }
}
