/*
 * Registration menu screen that makes sure the app can read the device's Google accounts before
 * the account-entry step opens. Next checks the GET_ACCOUNTS permission. If it is denied, an
 * explanatory dialog opens, and its result (request 1001) triggers the runtime permission request
 * (1002). The answer either continues, shows a toast, or offers a settings dialog (1003) when the
 * system will no longer prompt. Continuing needs at least one account and starts
 * ActivityRegistUserSeq01 with request 1. Only RESULT_OK from that screen is passed upward before
 * this one closes.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.a.h;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.ConfirmDialogBuilder;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;

public class ActivityRegistUser extends BaseRegistActivity
  implements View.OnClickListener
{
  private Button nextButton = null;
  private Button backButton = null;
  /**
   * These three codes are compile-time constants because they are final with constant
   * initialisers, which is what lets onActivityResult and onRequestPermissionsResult use them as
   * case labels.
   */
  private final int dialogPermissionCode = 1001;
  private final int permissionRequestCode = 1002;
  private final int settingsDialogCode = 1003;

  @Override
  protected final String getScreenName() {
    return "WM会員登録メニュー画面";
  }

  private void proceedToNextStep() {
    // An empty list stops here with a message, so the next screen never opens without an account
    // to fill its mail field.
    List accountNames = getGoogleAccountNames();
    if (accountNames.size() != 0) {
      Intent intent = new Intent(this, ActivityRegistUserSeq01.class);
      startActivityForResult(intent, 1);
    } else {
      showMessage("Gmailを設定してください", null);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        if (resultCode == RESULT_OK) {
          setResult(resultCode);
          finish();
        }
        break;
      case dialogPermissionCode:
        // The dialog is not cancelable and has only an OK label, so the request is made whatever
        // the resultCode. requestPermissions exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          String[] permissions = {Manifest.permission.GET_ACCOUNTS};
          this.requestPermissions(permissions, permissionRequestCode);
        }
        break;
      case settingsDialogCode:
        if (resultCode == RESULT_OK) {
          // ユーザーが[設定へ]ボタンを押下
          BrowserLauncher launcher = new BrowserLauncher(this);
          launcher.openSettings();
        } else {
          // ユーザーが[キャンセル]ボタンを押下
          Toast.makeText(this, R.string.need_get_account_permission, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  @Override
  public void onClick(View view) {
    if (view.equals(this.nextButton)) {
      // Only PERMISSION_DENIED shows the explanatory dialog. Any other value goes straight on to
      // the account check.
      int result = h.a(this, Manifest.permission.GET_ACCOUNTS);
      switch (result) {
        case PackageManager.PERMISSION_DENIED:
          ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
          dialogBuilder.requestCode = dialogPermissionCode;
          dialogBuilder.cancelable = false;
          dialogBuilder.setConfirmTitle()
            .setMessage(R.string.get_account_permission1)
            .setPositiveLabel(R.string.ok)
            .show();
          break;
        default:
          proceedToNextStep();
      }
    } else if (view.equals(this.backButton))
    {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_registuser_gmail);
    this.nextButton = ((Button)findViewById(R.id.btn_next));
    this.backButton = ((Button)findViewById(R.id.btn_back));

    this.nextButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);

    this.registForm = null;

    View cancel = findViewById(R.id.btn_cancel);
    cancel.setVisibility(View.GONE);

    TextView aboutLink = (TextView)findViewById(R.id.txt_wm_about);
    aboutLink.getPaint().setUnderlineText(true);
    final BrowserLauncher browser = new BrowserLauncher(this);
    aboutLink.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        browser.openUrl("https://www.member-site.example/");
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back closes the screen without setting a result, so the caller receives the default cancel
    // code and stays open. For the back key this method returns false.
    boolean result = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        finish();
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }

    return result;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      switch (requestCode) {
        case permissionRequestCode:
          // One result for the single permission asked, GET_ACCOUNTS, or none if interrupted.
          if (grantResults.length == 0) {
            break;
          }
          // A denial where a rationale may still be shown means the user refused only this time,
          // so a toast is enough. A denial with no rationale means further prompts are suppressed,
          // so the only way forward is the settings screen offered by the 1003 dialog.
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // パーミッションが付与された場合
            proceedToNextStep();
          } else {
            // パーミッションが付与されなかった場合
            if (this.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
              // 「今後表示しない」以外
              Toast.makeText(this, R.string.need_get_account_permission, Toast.LENGTH_SHORT).show();
            } else {
              // 「今後表示しない」がチェック
              ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
              dialogBuilder.requestCode = settingsDialogCode;
              dialogBuilder.cancelable = false;
              dialogBuilder.setConfirmTitle()
                .setMessage(R.string.get_account_permission2)
                .setPositiveLabel(R.string.to_setting)
                .setCancelLabel()
                .show();
            }
          }
          break;
      }
    }
  }
}
