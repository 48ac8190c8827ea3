package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

import jp.co.belnovan.android.ikulog.wm.BackupRestoreTask;

/**
 * Runs the backup again when the user presses retry in the error dialog from BackupResultHandler.
 */
final class RetryBackupListener implements DialogInterface.OnClickListener {
    final SettingFragment outer;

    RetryBackupListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the same task argument as the first attempt, and a new handler reports this
        // attempt's result.
        BackupRestoreTask task = new BackupRestoreTask(outer.getActivity(), new BackupResultHandler(outer));
        task.execute("2");
    }
}
