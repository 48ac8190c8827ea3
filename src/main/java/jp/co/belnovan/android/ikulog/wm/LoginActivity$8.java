/*
 * Negative button of the restore dialog: ends the login screen with result code 0 and returns to
 * its caller.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.content.DialogInterface;

final class LoginActivity$8
implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$8(LoginActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
