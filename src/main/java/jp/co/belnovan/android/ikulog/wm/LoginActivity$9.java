/*
 * OK button of the login dialog does nothing, so closing the dialog leaves the user on the login
 * form.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.content.DialogInterface;

final class LoginActivity$9
implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$9(LoginActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
