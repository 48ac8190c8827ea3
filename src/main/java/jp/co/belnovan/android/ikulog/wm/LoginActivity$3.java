/*
 * Login button handler: an empty ID or password gets an error message. Otherwise it runs the
 * backup/restore task with three strings, a leading "1" then the ID and the password, and the task
 * reports through the callback above.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.View;
import android.widget.EditText;

import jp.co.belnovan.android.ikulog.R;

final class LoginActivity$3
implements View.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$3(LoginActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    String loginId = ((EditText)this.activity.findViewById(R.id.edt_loginid)).getText().toString();
    String password = ((EditText)this.activity.findViewById(R.id.edt_password)).getText().toString();
    // Only exact empty strings are rejected, so input made of whitespace alone passes.
    if ((!loginId.equals("")) && (!password.equals("")))
    {
      BackupRestoreTask task = new BackupRestoreTask(this.activity, new LoginActivity$2(this.activity));
      String[] params = new String[3];
      params[0] = "1";
      params[1] = loginId;
      params[2] = password;
      task.execute(params);
      return;
    }
    this.activity.showError("ログインIDとパスワードを入力してください");
  }
}
