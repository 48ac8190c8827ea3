/*
 * Reports how a backup task ended. A null message means success and gets a plain confirmation; any
 * other message is put into an HTML-formatted error dialog that offers a retry.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.wm.ResultCallback;

final class BackupResultHandler implements ResultCallback {
    final SettingFragment outer;

    BackupResultHandler(SettingFragment f) {
        this.outer = f;
    }

    @Override
    public final void onResult(String msg) {
        // Null counts as success here, so any non-null string, even an empty one, takes the error
        // branch.
        if (msg == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.getActivity());
            builder.setMessage("\n" + "バックアップが完了しました" + "\n");
            builder.setPositiveButton("OK", null);
            builder.create().show();
        } else {
            // The task's message is put into a format string resource, and the result is parsed as
            // HTML so the markup in the resource is rendered.
            String msgParam = outer.getResources().getString(R.string.wm_backup_error_msg_format, msg);
            Spanned formattedMsg = Html.fromHtml(msgParam);
            AlertDialog.Builder alert = new AlertDialog.Builder(outer.getActivity());
            // The dialog cannot be cancelled, so the user must pick retry or the neutral button,
            // which has no listener and only closes it.
            alert.setCancelable(false);
            alert.setTitle(R.string.error);
            alert.setMessage(formattedMsg);
            // Retrying builds a new task and a new handler, so each failure can offer another
            // retry.
            alert.setPositiveButton(R.string.do_backup, new RetryBackupListener(outer));
            alert.setNeutralButton(R.string.cancel_backup, null);
            alert.create().show();
        }
        // This refresh runs right after the dialog is shown, not when it is dismissed. It needs
        // the fragment's view to still exist.
        outer.updateViews(outer.getView());
    }
}
