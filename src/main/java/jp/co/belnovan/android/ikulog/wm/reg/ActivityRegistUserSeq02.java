/*
 * Second step of member registration. It collects the nickname, birth date, prefecture, sex,
 * height and mail opt-in, and keeps them in the static registForm shared through
 * BaseRegistActivity, so values survive moving between steps. onCreate binds the views and refills
 * them from registForm. onClick routes each tap to the date picker, the prefecture list, back
 * (save without checks) or next (validate, then open the confirm screen). When the confirm screen
 * returns a matching result, onActivityResult passes it up and closes this screen too.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.wm.reg.entry.PrefectureNames;

public class ActivityRegistUserSeq02 extends BaseRegistActivity implements View.OnClickListener{
	//次へボタン
	private Button nextButton = null;
	//戻るボタン
	private Button backButton = null;

	//ニックネーム
	private TextView nicknameView = null;
	//生年月日
	TextView birthView = null;

	//おすまい地域
	TextView stateView = null;

	//身長
	private EditText heightView = null;

	//メールのチェックボックス
	private CheckBox mailCheckBox = null;

	//値のチェック
	private boolean validateInput(){
		//ニックネーム
		if (this.nicknameView.getText().toString().equals("")) {
			// Checks run in screen order and stop at the first failure, so only one error is shown
			// at a time.
			this.showError("ニックネームを入力してください");
			return false;
		}
		//生年月日
		if (this.birthView.getText().toString().equals("")) {
			this.showError("生年月日を入力してください");
			return false;
		}
		//おすまい地域
		if (BaseRegistActivity.registForm.index == -1) {
			this.showError("お住まいの地域を入力してください");
			return false;
		}
		//身長
		if (heightView.getText().toString().equals("")) {
			this.showError("身長を入力してください");
			return false;
		}

		//身長チェック(100.0～199.5の範囲チェック)
		final String pattern = "1[0-9][0-9](\\.[0-9])?";
		// The pattern needs three digits starting with 1 and at most one decimal digit, so "165"
		// and "165.5" pass while "99", "165.55" and "165." fail; 199.6 to 199.9 also match and are
		// rejected by the numeric check below.
		if (!this.heightView.getText().toString().matches(pattern)){
			this.showError("身長は100から199.5の範囲で入力してください");
			return false;
		}
		// Inputs are copied into registForm before the final range check, so a height such as
		// 199.7 is already stored when validation fails.
		BaseRegistActivity.registForm.comment = this.nicknameView.getText().toString();
		//選択されているラジオボタンのidを取得する。
		RadioGroup rgp = (RadioGroup)findViewById(R.id.radio_sex);
		// Sex is stored in count as 0 for the male button and 1 otherwise, including when no
		// button is checked; RegisterUserTask sends count + 1.
		BaseRegistActivity.registForm.count = (rgp.getCheckedRadioButtonId()==R.id.radio_male) ? 0 : 1;
		//メールチェック
		BaseRegistActivity.registForm.selected = this.mailCheckBox.isChecked();
		//身長
		BaseRegistActivity.registForm.ratio = Float.valueOf(this.heightView.getText().toString());

		//身長チェック(100.0～199.5の範囲チェック)
		if (! ((100.0 <= BaseRegistActivity.registForm.ratio) && (BaseRegistActivity.registForm.ratio <= 199.5))) {
			// Example: "199.7" matches the pattern, parses to 199.7f and fails here; "199.5"
			// passes because both bounds are inclusive.
			this.showError("身長は100から199.5の範囲で入力してください");
			return false;
		}

		return true;
	}

	@Override
	protected final String getScreenName() {
		return "WM会員登録2画面";
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 is the confirm screen started from onClick; when it ends with RESULT_OK
		// or 1, the same code is handed back and this screen closes too, so the chain unwinds in
		// one step, while any other result leaves this screen open.
		if ((requestCode == 1) && (resultCode == RESULT_OK || resultCode == 1)) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onClick(final View v) {
		if (v.equals(nextButton)) {
			//値チェック成功時
			if(this.validateInput()){
				//登録3画面へ
				Intent intent = new Intent(this, ActivityRegistUserConfirm.class);
				// The values reach the next screen through the shared registForm, not through
				// intent extras.
				this.startActivityForResult(intent, 1);
			}
		}
		//戻る
		else if(v.equals(backButton)){
			//入力された値のセーブ
			BaseRegistActivity.registForm.comment = this.nicknameView.getText().toString();
			// Going back saves the inputs without validation, so they reappear when this screen is
			// opened again.
			RadioGroup rgp = (RadioGroup)findViewById(R.id.radio_sex);
			BaseRegistActivity.registForm.count = (rgp.getCheckedRadioButtonId()==R.id.radio_male) ? 0 : 1;
			BaseRegistActivity.registForm.selected = this.mailCheckBox.isChecked();
			// Height is saved only when it matches the validation pattern, so a malformed entry
			// neither overwrites the stored value nor makes Float.valueOf throw.
			if (this.heightView.getText().toString().matches("1[0-9][0-9](\\.[0-9])?")) {
				BaseRegistActivity.registForm.ratio = Float.valueOf(this.heightView.getText().toString());
			}
			this.finish();
		}
		//生年月日
		else if(v.equals(birthView)){
			// The picker opens at the date held in registForm.calendar, which onCreate seeds with
			// 1985, 0, 1 when none is stored.
			final DatePickerDialog ddp = new DatePickerDialog(ActivityRegistUserSeq02.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
							// The picker's zero-based month is passed to setDate unchanged, and
							// the label is rebuilt from registForm so it shows what was stored.
							BaseRegistActivity.registForm.setDate(year, monthOfYear, dayOfMonth);
							ActivityRegistUserSeq02.this.birthView.setText
								(BaseRegistActivity.registForm.formatDate("yyyy年MM月dd日"));
						}
					}, BaseRegistActivity.registForm.calendar.get(Calendar.YEAR),
					BaseRegistActivity.registForm.calendar.get(Calendar.MONTH),
					BaseRegistActivity.registForm.calendar.get(Calendar.DATE));

			//タイトルの変更
			ddp.setTitle(R.string.registuser_02_datepicker_title);
			ddp.show();
		}
		//おすまい地域
		else if(v.equals(this.stateView)){
			//ダイアログの作成
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			//リストを作成
			ArrayAdapter<String> items = new ArrayAdapter<String>(this, R.layout.list_check, PrefectureNames.prefectureNames);

			//DialogにList, ListView, Adapterをセットする
			alertDialogBuilder.setTitle(R.string.registuser_02_region);
			// The stored index is preselected; with -1 no row is checked.
			alertDialogBuilder.setSingleChoiceItems(items, BaseRegistActivity.registForm.index,
					new DialogInterface.OnClickListener() {
				        public void onClick(final DialogInterface dialog, final int selectItem){
				        	// Tapping a row stores its position, shows the matching name and
				        	// closes the dialog; RegisterUserTask later sends index + 1.
				        	BaseRegistActivity.registForm.index = selectItem;
				        	ActivityRegistUserSeq02.this.stateView.setText(PrefectureNames.prefectureNames[BaseRegistActivity.registForm.index]);
				        	//ダイアログを閉じる
				        	dialog.dismiss();
				        }
			});
			final AlertDialog alert = alertDialogBuilder.create();
			alert.show();

		}
	}

	/** Called when the activity is first created. */
		@Override
		public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//レイアウトファイル指定
		this.setContentView(R.layout.layout_registuser_seq02);

		//共通処理
		//キャンセルボタン表示しない
		final View btnCancel = this.findViewById(R.id.btn_cancel);
		// The cancel button of the layout is hidden on this step.
		btnCancel.setVisibility(View.GONE);
		((TextView)findViewById(R.id.txt_registuser_02_mailmagazine_link)).getPaint().setUnderlineText(true);
		((TextView)findViewById(R.id.txt_registuser_02_mailmagazine_link)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final BrowserLauncher bl = new BrowserLauncher(ActivityRegistUserSeq02.this);
				bl.openUrl("https://www.watashi-move.jp/");
			}
		});

		//次へボタン
		this.nextButton = (Button) this.findViewById(R.id.btn_next);
		//戻るボタン
		this.backButton = (Button) this.findViewById(R.id.btn_back);

		//クリックリスナの設定
		this.nextButton.setOnClickListener(this);
		//クリックリスナの設定
		this.backButton.setOnClickListener(this);

		//ニックネーム
		this.nicknameView = (TextView) this.findViewById(R.id.edit_nickname);
		//生年月日
		this.birthView = (TextView) this.findViewById(R.id.txt_birth);
		//クリックリスナの設定
		this.birthView.setOnClickListener(this);
		//おすまい地域
		this.stateView = (TextView) this.findViewById(R.id.txt_state);
		//クリックリスナの設定
		this.stateView.setOnClickListener(this);

		//身長
		this.heightView = (EditText) this.findViewById(R.id.edit_height);

		//メールのチェックボックス
		this.mailCheckBox = (CheckBox) this.findViewById(R.id.check_mail);

		//ニックネーム
		this.nicknameView.setText(BaseRegistActivity.registForm.comment);

		//生年月日
		//カレンダーがnullの場合
		if(BaseRegistActivity.registForm.calendar == null ){
			// With no stored date the calendar is seeded only as a picker starting point; the
			// birth label stays empty, so validation still asks for a date.
			BaseRegistActivity.registForm.setDate(1985, 0, 1);
		}
		else{
			this.birthView.setText(BaseRegistActivity.registForm.formatDate("yyyy年MM月dd日"));
		}

		//stateの設定
		if(BaseRegistActivity.registForm.index!=-1){
			// A stored index refills the prefecture label; -1 leaves it blank.
			this.stateView.setText(PrefectureNames.prefectureNames[BaseRegistActivity.registForm.index]);
		}

		//身長
		this.heightView.setText((BaseRegistActivity.registForm.ratio==0.0f) ?
				"" : String.valueOf(BaseRegistActivity.registForm.ratio));

	}
}
