/*
 * Completion callback for the login task. A null message means success: it records analytics and
 * opens the backup/restore screen with request code 1. Any other message is shown as an error.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.content.Intent;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class LoginActivity$2
implements ResultCallback
{
  final LoginActivity activity;

  LoginActivity$2(LoginActivity activity)
  {
    this.activity = activity;
  }

  public final void onResult(String errorMessage)
  {
    if (errorMessage == null)
    {
      AnalyticsTracker.sendDimensions("ログイン画面", "会員", "既存");
      Intent intent = new Intent(this.activity, BackupRestoreActivity.class);
      // Copies this screen's extras, CMD_WMSRV included, onto the backup/restore intent.
      intent.putExtras(this.activity.getIntent().getExtras());
      this.activity.startActivityForResult(intent, 1);
      return;
    }
    this.activity.showError(errorMessage);
  }
}
