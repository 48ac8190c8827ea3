/*
 * Opens the password reset page through the shared browser launcher; it is attached to the
 * underlined text link on the login screen.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.View;

import jp.co.belnovan.android.ikulog.util.BrowserLauncher;

final class LoginActivity$6
implements View.OnClickListener
{
  final LoginActivity activity;
  final BrowserLauncher webLauncher;

  LoginActivity$6(LoginActivity activity, BrowserLauncher webLauncher)
  {
    this.activity = activity;
    this.webLauncher = webLauncher;
  }

  public final void onClick(View view)
  {
    this.webLauncher.open("https://www.health-portal.example/mb/regist/reset_password.php?from=login");
  }
}
