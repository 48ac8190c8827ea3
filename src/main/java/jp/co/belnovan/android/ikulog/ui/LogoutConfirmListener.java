/*
 * Logs the user out after confirmation by clearing the stored credentials and resetting the backup
 * date pref, then refreshes the settings views.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

import jp.co.belnovan.android.ikulog.util.DateUtil;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener clickListener;

    LogoutConfirmListener(LogoutClickListener click) {
        this.clickListener = click;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cancel button has no case and does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                clickListener.outer.prefs.setWmu(null);
                clickListener.outer.prefs.setWmp(null);
                // With a null access token, updateViews shows l_logout and hides l_login.
                clickListener.outer.prefs.setAccessToken(null);
                // updateViews takes the displayed backup date from the database's user info, not
                // from this pref.
                clickListener.outer.prefs.setBackupDate(DateUtil.defaultDate());
                clickListener.outer.updateViews(clickListener.outer.getView());
                break;
        }
    }
}
