/*
 * Shows a backup and restore screen for the app's data. onCreate reads the command type from the
 * launching intent and wires the buttons. If a RESTORE folder exists in the cache directory,
 * showRestoreInfo loads a preview from it: the backup date from information.xml, and the children
 * and area from the restored sicknote.db. Backup and restore each run a BackupRestoreTask, with
 * the argument "2" for backup and "3" for restore. The task reports back through ResultCallback,
 * where a null error message means success. onDestroy deletes the RESTORE folder, so its contents
 * last only as long as this activity instance.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.PrefectureDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.util.SealResources;
import jp.co.belnovan.android.ikulog.wm.backup.BackupArchiver;

public class BackupRestoreActivity extends ImagePickerActivity {

	/**
	 * Set from the "CMD_WMSRV" extra in onCreate; 1 hides the backup section and attention text,
	 * and 2 puts the restore attention text before the restore question.
	 */
	protected int commandType = 0;

	private void showRestoreInfo() {
		ArrayList<Record> records;

		// バックアップファイルからバックアップ日付情報を取得
		BackupArchiver archiver = new BackupArchiver();
		// The date string is parsed with the pattern yyyy/MM/dd HH:mm:ss, then shown again at
		// minute precision, so the seconds are dropped from the label.
		String sDate = archiver.readBackupDate(getCacheDir() + File.separator
				+ "RESTORE/information.xml");
		Calendar date = CalendarUtils.parseDate(sDate, "yyyy/MM/dd HH:mm:ss");
		((TextView) findViewById(R.id.txt_backup_date)).setText(CalendarUtils
				.formatDate(date, "yyyy/MM/dd HH:mm"));

		// The backup date is written into the user info of the current database before the
		// restored database is opened.
		Event event = SickNoteDatabase.getInstance().getUserInfo();
		event.setDate(CalendarUtils.parseDate(sDate, "yyyy/MM/dd HH:mm:ss"));
		SickNoteDatabase.getInstance().updateUserInfo(event);

		// 復元ファイルからデータをロード
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getCacheDir()
				+ File.separator + "RESTORE/res/sicknote.db", null);
		if (db != null) {
			// バージョン互換性チェック
			if (SickNoteDatabase.isVersionOutOfRange(db)) {
				db.close();
				Toast.makeText(this, "アプリケーションのバージョンが古い可能性があります",
						Toast.LENGTH_LONG).show();
				return;
			}
			records = new ArrayList<Record>();
			Record e;
			// Columns are read by position from SELECT *, so the getters below depend on the
			// column order of the child table; rows arrive sorted by dob.
			Cursor cur = db.rawQuery("SELECT * FROM child ORDER BY dob", null);
			if (cur != null) {
				while (cur.moveToNext()) {
					e = new Record();
					e.childId = cur.getInt(0);
					e.nickname = cur.getString(1);
					e.sex = cur.getInt(2);
					e.date = cur.getString(3);
					e.commonSick = cur.getInt(4);
					e.commonSickOther = cur.getString(5);
					e.allergy = cur.getInt(6);
					e.allergy2 = cur.getInt(7);
					e.allergyOther = cur.getString(8);
					e.specialSick = cur.getString(9);
					records.add(e);
				}
			}
			event = new Event();
			cur = db.rawQuery("SELECT * FROM user_info", null);
			// Only the last user_info row is read; if there are no rows, the Event keeps the
			// values its constructor gave it.
			if (cur != null && cur.moveToLast()) {
				event.prefecture = cur.getInt(0);
				event.area = cur.getInt(1);
				event.date = cur.getString(2);
			}
			// 復元データベースのユーザー情報を更新する
			try {
				Calendar calendar = CalendarUtils.parseDate(sDate,
						"yyyy/MM/dd HH:mm:ss");
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Changes the slash-separated backup date into a hyphen-separated form for the SQL
				// update below.
				sDate = format.format(calendar.getTime());
				StringBuilder sb = new StringBuilder();
				sb.append("");
				if (sDate == null) {
					sb.append(sDate);
				} else {
					// The date is wrapped in single quotes so that it becomes an SQL string
					// literal in the UPDATE statement.
					sb.append("\'").append(sDate).append("\'");
				}
				// The statement has no WHERE clause, so every user_info row in the restored
				// database gets the prefecture, area and backup date.
				db.execSQL(String.format(
						"UPDATE user_info SET prefecture=%d, area=%d"
						+ ", last_backup="+sb.toString(),
						event.prefecture, event.area));
			} catch (Exception ex) {
				// A failure in parsing or in the update lands here, and the database is still
				// closed right after.
				ex.toString();
			}
			db.close();
		} else {
			records = null;
		}
		// 復元確認画面表示データを設定

		// 子供情報リスト
		LinearLayout l_object = (LinearLayout) findViewById(R.id.list_child);
		// One inflated row is added per child record, in dob order.
		for (Record rec : records) {
			LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
					R.layout.sub_restore_child_info, null);
			// 子供の写真
			ImageView img = (ImageView) view.findViewById(R.id.img_child);
			// Builds the child's photo path from the child id; for example, id 3 gives
			// RESTORE/res/3/child.jpg under the cache directory.
			String sImage = String.format(getCacheDir() + File.separator
					+ "RESTORE/res/%d/child.jpg", rec.childId);
			// The photo is set only when its file exists, and it is decoded at
			// AppState.imgChildSize in both width and height.
			if (FileUtils.fileExists(sImage)) {
				img.setImageBitmap(FileUtils.decodeSampledBitmap(sImage,
						AppState.imgChildSize, AppState.imgChildSize));
			}
			TextView txtNickname = (TextView) view
					.findViewById(R.id.txt_nickname);
			TextView txtAge = (TextView) view.findViewById(R.id.txt_age);
			txtNickname.setText(rec.nickname);
			AgeSpan age = new AgeSpan(rec.getDate(),
					CalendarUtils.getNowTruncated(2));
			txtAge.setText(age.formatText());
			l_object.addView(view);
		}
		// The area name is looked up from the prefecture and area codes taken from the restored
		// user_info row.
		String area = PrefectureDatabase.getInstance(this).getAreaName(
				event.prefecture, event.area);
		((TextView) findViewById(R.id.txt_area_name)).setText(area);
	}

	@Override
	protected final String getScreenName() {
		return "復元確認画面";
	} // end getScreenName()

	/**
	 * On success, a message is shown, and dismissing it finishes the screen with RESULT_OK. On
	 * failure, a dialog that can't be cancelled offers to run startBackup again or to dismiss.
	 */
	protected final void startBackup() {
		BackupRestoreTask task = new BackupRestoreTask(BackupRestoreActivity.this,
				new ResultCallback() {
					@Override
					public final void onResult(String errMsg) {
						if (errMsg == null) {
							showMessage("バックアップが完了しました", new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(
										DialogInterface dialog, int which) {
									setResult(RESULT_OK);
									finish();
								}
							});
						}
						else {
							String diagmsg = getString(R.string.wm_backup_error_msg_format, errMsg);
							// The error text is built from a format resource and read as HTML, so
							// markup in it is rendered in the dialog.
							Spanned spnd = Html.fromHtml(diagmsg);

							AlertDialog.Builder dlgbldr = new AlertDialog.Builder(BackupRestoreActivity.this);
							dlgbldr.setCancelable(false);
							dlgbldr.setTitle(R.string.error);
							dlgbldr.setMessage(spnd);
							dlgbldr.setPositiveButton(R.string.do_backup, new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									/* バックアップ再実行：[バックアップする]ボタンタップ時処理
									 * バックアップタスクを再実行します。
									 */
									startBackup();
								}
							});
							dlgbldr.setNeutralButton(R.string.cancel_backup, null);

							AlertDialog dialog = dlgbldr.create();
							dialog.show();
						}
					} // end onResult
				});
		task.execute(new String[] { "2" });
	}

	/**
	 * The restore task starts only when the positive button is tapped; any other button does
	 * nothing.
	 */
	protected final void confirmRestore() {
		String message = (commandType == 2) ? 
				getResources().getString(R.string.wm_restore_attention) + "\nデータを復元しますか？" : 
				"データを復元しますか？";

		showConfirm(message, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					BackupRestoreTask task = new BackupRestoreTask(BackupRestoreActivity.this,
							new ResultCallback() {
								@Override
								public final void onResult(String errMsg) {
									if (errMsg == null) {
										// After a successful restore, AppState.init and
										// SealResources.loadSealList run before the completion
										// message is shown.
										AppState.init(AppState.context);
										SealResources.loadSealList();
										showMessage("復元が完了しました", new DialogInterface.OnClickListener() {
											@Override
											public final void onClick(
													DialogInterface dialog, int which) {
												setResult(RESULT_OK);
												finish();
											}
										});
									} else {
										// After a failed restore, the restore button is disabled,
										// so it can't be retried from this screen.
										Button btnRestore = (Button)findViewById(R.id.btn_restore);
										btnRestore.setEnabled(false);
										showError(errMsg);
									}
								} // end onResult
							});
					task.execute(new String[] { "3" });
				}
			}
		});
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レイアウト更新
		setContentView(R.layout.activity_backup_restore);

		// [キャンセル]ボタン押下時処理を定義
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// getExtras() is called without a null check, so the launching intent must carry extras.
		commandType = getIntent().getExtras().getInt("CMD_WMSRV");

		// [バックアップ]ボタン押下時処理を定義
		Button btnBackup = (Button) findViewById(R.id.btn_backup);
		btnBackup.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				/* バックアップ：[バックアップする]ボタンタップ時処理
				 * バックアップタスクを実行します。
				 */
				startBackup();
			}
		});

		// [復元]ボタン押下時処理を定義
		Button btnRestore = (Button) findViewById(R.id.btn_restore);
		btnRestore.setOnClickListener(new View.OnClickListener() {
			/* 復元：[復元する]ボタンタップ時処理
			 * 復元確認ダイアログを表示し、[はい]タップ時に
			 * 復元タスクを実行します。
			 */
			@Override
			public final void onClick(View v) {
				confirmRestore();
			}
		});

		// ログインIDを表示
		PrefsStore p = new PrefsStore(this);
		((TextView) findViewById(R.id.txt_login_id)).setText(p.getWmu());

		// コマンドが1の場合は、バックアップに関する表示を非表示にします
		if (commandType == 1) {
			findViewById(R.id.l_backup).setVisibility(View.GONE);
			findViewById(R.id.txt_attention).setVisibility(View.GONE);
		}
		
		// RESTOREディレクトリーチェック
		if (FileUtils.fileExists(getCacheDir() + File.separator + "RESTORE/")) {
			// RESTOREディレクトリーが存在する場合
			findViewById(R.id.l_restore_on).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_restore_off).setVisibility(View.GONE);
			showRestoreInfo();
		} else {
			// RESTOREディレクトリーがない場合
			findViewById(R.id.l_restore_on).setVisibility(View.GONE);
			findViewById(R.id.txt_restore_off).setVisibility(View.VISIBLE);
			// ユーザー情報のバックアップ日時をクリアする
			Event event = SickNoteDatabase.getInstance().getUserInfo();
			event.date = null;
			SickNoteDatabase.getInstance().updateUserInfo(event);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// RESTOREディレクトリーを削除する
		FileUtils.removeDirectory(getCacheDir() + File.separator + "RESTORE/");
	}

} // end of BackupRestoreActivity
