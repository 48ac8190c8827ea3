/*
 * Shows a warning dialog before a backup starts. The same BackupConfirmListener handles both
 * buttons and acts only on the positive one.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.view.View;

import jp.co.belnovan.android.ikulog.R;

final class BackupClickListener implements View.OnClickListener {
    final SettingFragment outer;

    BackupClickListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        String message = outer.getString(R.string.setting_backup_txt1);
        // The listener keeps this object so it can reach the fragment through outer when the user
        // confirms.
        BackupConfirmListener listener = new BackupConfirmListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.getActivity());
        builder.setTitle("【ご注意ください】");
        builder.setMessage(message);
        builder.setPositiveButton("バックアップする", listener);
        builder.setNegativeButton("やめる", listener);
        builder.create().show();
    }
}
