/*
 * Asks the user to confirm before logging out. Both dialog buttons share one
 * LogoutConfirmListener, which acts only on the positive choice.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
    final SettingFragment outer;

    LogoutClickListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        // The confirm listener keeps this object so it can reach the fragment's prefs and views
        // through outer.
        LogoutConfirmListener listener = new LogoutConfirmListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.getActivity());
        builder.setTitle("確認");
        builder.setMessage("ログアウトします。よろしいですか？");
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("キャンセル", listener);
        builder.create().show();
    }
}
