/*
 * First input step of member registration. It shows the first Google account name as the mail
 * address and validates the login ID, password, password confirmation and terms agreement. On
 * success it copies these into registForm and starts ActivityRegistUserSeq02 with request 1.
 * onCreate fills the inputs from registForm. Either RESULT_OK or RESULT_FIRST_USER from the later
 * screens is passed upward and closes this screen, so both a finished and a failed registration
 * unwind the flow.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;

public class ActivityRegistUserSeq01 extends BaseRegistActivity
  implements View.OnClickListener
{
  private TextView mailView = null;
  private EditText loginIdEdit = null;
  private EditText password1Edit = null;
  private EditText password2Edit = null;
  private CheckBox agreeCheckBox = null;

  private Button nextButton = null;
  private Button backButton = null;

  @Override
  protected final String getScreenName() {
    return "WM会員登録1画面";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        if ((resultCode == RESULT_OK) || (resultCode == RESULT_FIRST_USER)) {
          setResult(resultCode);
          finish();
        }
      break;
    }
  }

  @Override
  public void onClick(View view) {
    if (view.equals(nextButton)) {
      // Checks run in a fixed order and only the first failure is reported. isCheck becomes true
      // only when every check passes.
      boolean isCheck = false;
      String loginId = loginIdEdit.getText().toString();
      // The login ID must be 4 to 16 characters of letters, digits, underscore, dot or hyphen. For
      // example, "ab.c" passes, while "abc" (too short) and "ab c" (space) fail.
      if ((loginId == null) || (loginId.equals("")))
      {
        showError("ログインIDを入力してください");
      }
      else if (!loginId.matches("^[a-zA-Z0-9_\\.\\-]{4,16}$"))
      {
        showError("ログインIDが不正です");
      }
      else {
        String password1 = password1Edit.getText().toString();
        // The password must be 8 to 20 ASCII letters or digits and must differ from the login ID.
        // For example, "abc12345" passes, while "abc-1234" fails on the hyphen.
        if ((password1 == null) || (password1.equals("")))
        {
          showError("パスワードを入力してください");
        }
        else if (!password1.matches("^[a-zA-Z0-9]{8,20}$"))
        {
          showError("パスワードが不正です");
        }
        else if (password1.equals(loginId))
        {
          showError("パスワードはログインIDと同じ値で登録できません");
        }
        else {
          String password2 = password2Edit.getText().toString();
          if ((password2 == null) || (password2.equals("")))
          {
            showError("パスワード(確認)を入力してください");
          }
          else if (!password1.equals(password2))
          {
            showError("パスワードとパスワード(確認)が一致しません");
          }
          else if (!agreeCheckBox.isChecked())
          {
            showError("利用規約への同意が必要です");
          }
          else
          {
            isCheck = true;
          }
        }
      }

      if (isCheck) {
        // label takes the displayed mail text, memo the login ID, code the password and title the
        // confirmation. These are the same fields onCreate reads back into the inputs.
        this.registForm.label = mailView.getText().toString();
        this.registForm.memo = loginIdEdit.getText().toString();
        this.registForm.code = password1Edit.getText().toString();
        this.registForm.title = password2Edit.getText().toString();

        Intent intent = new Intent(this, ActivityRegistUserSeq02.class);
        startActivityForResult(intent, 1);
      }
    } else if (view.equals(backButton))
    {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_registuser_seq01);

    // This notice dialog appears every time the screen is created.
    showMessage("(ご注意下さい)\nWMの会員登録はお子様ではなく、保護者の方の情報を登録してください。", null);

    View cancel = findViewById(R.id.btn_cancel);
    cancel.setVisibility(View.GONE);

    TextView termsLink = (TextView)findViewById(R.id.txt_registuser_01_link);
    termsLink.getPaint().setUnderlineText(true);
    termsLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        new BrowserLauncher(ActivityRegistUserSeq01.this).openUrl("https://www.member-site.example/mb/support/terms.php");
      }
    });
    this.nextButton = ((Button)findViewById(R.id.btn_next));
    this.backButton = ((Button)findViewById(R.id.btn_back));

    this.nextButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);

    this.mailView = ((TextView)findViewById(R.id.txt_mail));
    List accountNames = getGoogleAccountNames();
    Iterator it = accountNames.iterator();
    // Only the first account is shown. With no account, the mail text keeps its layout value, and
    // that value is what gets stored in label.
    if (it.hasNext()) {
      String name = (String)it.next();
      this.mailView.setText(name);
    }
    this.loginIdEdit = ((EditText)findViewById(R.id.edit_loginid));
    this.loginIdEdit.setText(this.registForm.memo);

    this.password1Edit = ((EditText)findViewById(R.id.edit_password1));
    this.password1Edit.setText(this.registForm.code);

    this.password2Edit = ((EditText)findViewById(R.id.edit_password2));
    this.password2Edit.setText(this.registForm.title);

    this.agreeCheckBox = ((CheckBox)findViewById(R.id.check_agreement));
    this.agreeCheckBox.setChecked(this.registForm.enabled);

    getWindow().setSoftInputMode(3);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
}
