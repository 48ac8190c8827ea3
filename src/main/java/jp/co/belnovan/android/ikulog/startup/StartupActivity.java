/*
 * First-launch screen with two ways in: restoring through LoginActivity or creating a first child
 * in ChildActivity, both started with request code 0. When MigrateTask reports that migration is
 * available, an announce dialog is shown. onActivityResult moves through the migration steps by
 * request code: code 1 starts the loading dialog and MigrateTask, and code 2 shows the completion
 * dialog. Codes 0 and 3 close this screen with OK when the result is OK.
 */
package jp.co.belnovan.android.ikulog.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.migrate.MigrateAnnounceDialog;
import jp.co.belnovan.android.ikulog.migrate.MigrateCompleteDialog;
import jp.co.belnovan.android.ikulog.migrate.MigrateLoadingDialog;
import jp.co.belnovan.android.ikulog.migrate.MigrateTask;
import jp.co.belnovan.android.ikulog.ui.ChildActivity;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;
import jp.co.belnovan.android.ikulog.wm.LoginActivity;

public class StartupActivity extends ImagePickerActivity {

	@Override
	protected final String getScreenName() {
		return "初回起動画面";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		// Both the restore and new-child buttons use code 0; any result other than OK leaves this
		// screen open.
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, null);
				finish();
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// The loading dialog and MigrateTask start only when b().a("DLG_TAG_MIGRATE") is
				// null, and the dialog is added under that same tag.
				if (b().a("DLG_TAG_MIGRATE") == null) {
					// Migrationダイアログを表示して処理開始
					MigrateLoadingDialog.newInstance().a(
							StartupActivity.this.b(), "DLG_TAG_MIGRATE");
					new MigrateTask(this).execute();
				}
			} else if (resultCode != -999) {
				finish();
			}
			break;
		case 2:
			// Here a CANCELED result is the case that shows the completion dialog, added under
			// "DLG_TAG_WELLCOME" when b().a finds none with that tag; any other result closes the
			// screen.
			if (resultCode == Activity.RESULT_CANCELED) {
				if (b().a("DLG_TAG_WELLCOME") == null) {
					// Migration完了ダイアログ表示
					MigrateCompleteDialog.newInstance().a(
							StartupActivity.this.b(), "DLG_TAG_WELLCOME");
				}
			} else {
				finish();
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, null);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);

		findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(StartupActivity.this, LoginActivity.class);
				// CMD_WMSRV 1 is the value sent for the restore path.
				intent.putExtra("CMD_WMSRV", 1);
				startActivityForResult(intent, 0);
			}
		});

		findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(StartupActivity.this,
				        ChildActivity.class);
				intent.putExtra("CMD",
				        ChildActivity.MODE_NEW_CHILD);
				intent.putExtra("CHILD_ID", 0);
				startActivityForResult(intent, 0);
			}
		});

		// マイグレーション可能チェック
		if (MigrateTask.isMigrationAvailable(getApplicationContext())) {

			// The announce dialog is added only when b().a returns null for its tag, so a second
			// one is not added under the same tag.
			if (b().a("DLG_TAG_ANNOUNCE") == null) {
				MigrateAnnounceDialog.newInstance().a(b(),
						"DLG_TAG_ANNOUNCE");
			}
		}
	}
}
