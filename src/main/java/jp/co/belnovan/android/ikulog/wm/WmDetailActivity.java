/*
 * Explains the backup service and offers two paths: restore through the login screen (request code
 * 1) or registration through the introduction (request code 2). Either path returning RESULT_OK
 * makes this screen finish with RESULT_OK too; other results leave it open.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;

/**
 * WM詳細説明画面のクラスです。<BR>
 */
public class WmDetailActivity extends ImagePickerActivity {

	@Override
	protected final String getScreenName() {
		return "バックアップサービス説明画面";
	}

	@Override
	protected void onActivityResult(int reqCode, int returnCode, Intent extras) {
		super.onActivityResult(reqCode, returnCode, extras);

		// The two cases act the same way and differ only in which flow finished.
		switch (reqCode) {
		case 1:
			// 復旧完了時
			if (returnCode == RESULT_OK) {
				setResult(RESULT_OK, null);
				finish();
			}
			break;
		case 2:
			// 登録完了時
			if (returnCode == RESULT_OK) {
				setResult(RESULT_OK, null);
				finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wm_detail);

		// 復旧ボタン
		((Button) findViewById(R.id.btn_login))
				.setOnClickListener(new WmDetailActivity$1(this));

		// WM登録ボタン
		((Button) findViewById(R.id.btn_intro))
				.setOnClickListener(new WmDetailActivity$2(this));

		// Cancelボタン
		((Button) findViewById(R.id.btn_cancel))
				.setOnClickListener(new WmDetailActivity$3(this));
	}
}
