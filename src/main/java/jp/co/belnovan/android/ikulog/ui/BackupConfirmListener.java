/*
 * Starts a backup with BackupRestoreTask after the user confirms the warning dialog.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

import jp.co.belnovan.android.ikulog.wm.BackupRestoreTask;

final class BackupConfirmListener implements DialogInterface.OnClickListener {
    final BackupClickListener clickListener;

    BackupConfirmListener(BackupClickListener click) {
        this.clickListener = click;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button has a case. The negative button does nothing, and the dialog's
        // default behaviour closes it.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // The outcome goes to a new BackupResultHandler, which reports it and refreshes
                // the settings views.
                BackupRestoreTask task = new BackupRestoreTask(
                        clickListener.outer.getActivity(), new BackupResultHandler(clickListener.outer)
                );
                task.execute("2");
                break;
            }
        }
    }
}
