/*
 * Opens the service's top page in a browser through the launcher that the login screen shares
 * among its three link handlers.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.View;

import jp.co.belnovan.android.ikulog.util.BrowserLauncher;

final class LoginActivity$4
implements View.OnClickListener
{
  final LoginActivity activity;
  final BrowserLauncher webLauncher;

  LoginActivity$4(LoginActivity activity, BrowserLauncher webLauncher)
  {
    this.activity = activity;
    this.webLauncher = webLauncher;
  }

  public final void onClick(View view)
  {
    this.webLauncher.open("https://www.health-portal.example/");
  }
}
