/*
 * Cancel button handler: ends the login screen with result code 0, which the detail screen does
 * not treat as success.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.View;

final class LoginActivity$1
implements View.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$1(LoginActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
