/*
 * Collects a login ID and password, runs the backup/restore task with them and, on success, opens
 * the backup/restore screen with request code 1. On creation it wires the cancel button, the login
 * button and three browser links. It then shows one of two explanatory dialogs, chosen by the
 * CMD_WMSRV extra. Whatever result the backup/restore screen returns is passed to this screen's
 * caller, and the restore cache directory is deleted when the screen is destroyed.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.util.FileUtils;

/**
 * WM復旧画面のクラスです。<BR>
 */
public class LoginActivity extends ImagePickerActivity {

	@Override
	protected final String getScreenName() {
		return "ログイン画面";
	}

	@Override
	protected void onActivityResult(int reqCode, int returnCode, Intent extras) {
		super.onActivityResult(reqCode, returnCode, extras);
		switch (reqCode) {
		// Passes any result, OK or not, straight through; unlike the other screens, it does not
		// wait for RESULT_OK.
		case 1:
			setResult(returnCode, null);
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		((Button) findViewById(R.id.btn_cancel)).setText(R.string.cancel);
		((Button) findViewById(R.id.btn_cancel))
				.setOnClickListener(new LoginActivity$1(this));

		findViewById(R.id.btn_login).setOnClickListener(
				new LoginActivity$3(this));

		// 下線を設定
		((TextView) findViewById(R.id.txt_wm_about)).getPaint()
				.setUnderlineText(true);
		((TextView) findViewById(R.id.txt_wm_login_forgot)).getPaint()
				.setUnderlineText(true);
		((TextView) findViewById(R.id.txt_wm_pass_forgot)).getPaint()
				.setUnderlineText(true);

		// A single launcher instance is shared by all three link listeners.
		final BrowserLauncher webLauncher = new BrowserLauncher(this);

		((TextView) findViewById(R.id.txt_wm_about))
				.setOnClickListener(new LoginActivity$4(this, webLauncher));

		((TextView) findViewById(R.id.txt_wm_login_forgot))
				.setOnClickListener(new LoginActivity$5(this, webLauncher));

		((TextView) findViewById(R.id.txt_wm_pass_forgot))
				.setOnClickListener(new LoginActivity$6(this, webLauncher));

		Intent intent = getIntent();
		// Defaults to 0 when there is no intent or no extra. Any value other than 1, including 2
		// from the settings screen, shows the login dialog.
		int commandMode = (intent != null) ? intent.getIntExtra("CMD_WMSRV",
				0) : 0;

		// Both branches build the same kind of dialog and differ only in title and message. In
		// each, only the negative button closes the screen.
		if (commandMode == 1) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.wm_restore_dialog_title);
			dialog.setMessage(R.string.wm_restore_dialog_txt);
			dialog.setPositiveButton(getString(R.string.common_ok),
					new LoginActivity$7(this));
			dialog.setNegativeButton(
					getString(R.string.wm_restore_dialog_cancel_label),
					new LoginActivity$8(this));
			dialog.create().show();

		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.wm_login_dialog_title);
			dialog.setMessage(R.string.wm_login_dialog_txt);
			dialog.setPositiveButton(getString(R.string.common_ok),
					new LoginActivity$9(this));
			dialog.setNegativeButton(
					getString(R.string.wm_restore_dialog_cancel_label),
					new LoginActivity$10(this));
			dialog.create().show();
		}

	}

	// 画面終了時の処理
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the RESTORE/ subdirectory of the cache on every destroy, so files left there do
		// not outlive the screen.
		FileUtils.removeDirectory(getCacheDir() + File.separator + "RESTORE/");
	}
}
