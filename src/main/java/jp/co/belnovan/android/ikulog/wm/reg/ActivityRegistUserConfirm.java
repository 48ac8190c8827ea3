/*
 * Confirmation screen that shows the values collected in the inherited registForm and, on Next,
 * sends them to the server through RegisterUserTask. The listener turns the task's outcome into a
 * message dialog. Closing that dialog sets RESULT_OK for result 0 or RESULT_FIRST_USER otherwise,
 * then finishes. The earlier screens use those codes to decide whether to close too. Back returns
 * to the input screens without a result.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.wm.reg.entry.DateEntry;
import jp.co.belnovan.android.ikulog.wm.reg.entry.PrefectureNames;

public class ActivityRegistUserConfirm extends BaseRegistActivity
  implements View.OnClickListener
{
  private Button nextButton = null;
  private Button backButton = null;

  private TextView loginIdView = null;
  private TextView nicknameView = null;
  private TextView birthView = null;
  private TextView sexView = null;
  private TextView regionView = null;
  private TextView heightView = null;
  private TextView mailMagazineView = null;

  @Override
  protected final String getScreenName() {
    return "WM会員登録入力確認画面";
  }

  @Override
  public void onClick(View view) {
    if (view.equals(this.backButton)) {
      finish();
    } else if (view.equals(this.nextButton))
    {
      RegisterUserTask task = new RegisterUserTask(this, new RegistResultListener()
      {
        @Override
        public final void onRegistResult(int result, final String message)
        {
          String displayMessage = message;
          // A result of 0 replaces the returned message with the fixed completion text. For any
          // other result the task's message is shown unchanged.
          if (result == 0) {
            displayMessage = "WM（わたしムーヴ）会員登録が完了しました";
          }

          final int dialogResult = (result == 0) ? RESULT_OK : RESULT_FIRST_USER;
          showMessage(displayMessage, new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
              setResult(dialogResult);
              finish();
            }
          });

          // This runs after every result, failures included, and before the user closes the
          // dialog.
          AnalyticsTracker.sendDimensions(getScreenName(), "会員", "新規");
        }
      });
      task.execute(new DateEntry[] { this.registForm });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layaout_registuser_confirm);

    View cancel = findViewById(R.id.btn_cancel);
    cancel.setVisibility(View.GONE);

    this.nextButton = ((Button)findViewById(R.id.btn_next));
    this.backButton = ((Button)findViewById(R.id.btn_back));
    this.nextButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);

    this.loginIdView = ((TextView)findViewById(R.id.txt_loginid));
    // registForm must already be filled here. memo holds the login ID written by
    // ActivityRegistUserSeq01. comment, the date, index, ratio, selected and count are shown as
    // nickname, birth date, region, height, mail magazine choice and sex.
    this.loginIdView.setText(this.registForm.memo);

    this.nicknameView = ((TextView)findViewById(R.id.txt_nickname));
    this.nicknameView.setText(this.registForm.comment);

    this.birthView = ((TextView)findViewById(R.id.txt_birth));
    this.birthView.setText(this.registForm.formatDate("yyyy年MM月dd日"));

    this.regionView = ((TextView)findViewById(R.id.txt_region));
    // -1 means no region was chosen, and the text keeps its layout value. Any other index must lie
    // within PrefectureNames.prefectureNames.
    if (this.registForm.index != -1) {
      this.regionView.setText(PrefectureNames.prefectureNames[this.registForm.index]);
    }

    this.heightView = ((TextView)findViewById(R.id.txt_height));
    this.heightView.setText(String.valueOf(this.registForm.ratio));

    this.mailMagazineView = ((TextView)findViewById(R.id.txt_mailmagazine));
    if (this.registForm.selected) {
      this.mailMagazineView.setText(R.string.registuser_confirm_mailmagazine_true);
    } else {
      this.mailMagazineView.setText(R.string.registuser_confirm_mailmagazine_false);
    }
    this.sexView = ((TextView)findViewById(R.id.txt_sex));
    // 0 shows male; every other value shows female.
    if (this.registForm.count == 0) {
      this.sexView.setText(R.string.registuser_confirm_sex_male);
    } else {
      this.sexView.setText(R.string.registuser_confirm_sex_female);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      finish();
      break;
    default:
      result = super.onKeyDown(keyCode, event);
    }

    return result;
  }
}
