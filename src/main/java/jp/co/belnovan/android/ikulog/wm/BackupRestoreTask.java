/*
 * Runs the app's backup and restore network and file work off the main thread, choosing the job
 * from the first string parameter. "1" logs in with the given user id and password, then downloads
 * and decrypts the backup archive into the cache. "3" swaps that extracted database and photo
 * folder into place. "2" builds, checks and uploads a new archive, and any other value only
 * refreshes the stored token and checks the app version. Each job returns null on success or a
 * user-facing message, which onPostExecute passes to the callback after closing the optional
 * progress dialog. The jobs share login state through PrefsStore and fixed paths under the cache
 * and files directories, so "3" finds data only after "1" has extracted it.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.util.SicknoteZipChecker;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.NetworkUtils;
import jp.co.belnovan.android.ikulog.util.CryptoUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.wm.backup.AuthSession;
import jp.co.belnovan.android.ikulog.wm.backup.BackupArchiver;
import jp.co.belnovan.android.ikulog.wm.backup.Config;
import jp.co.belnovan.android.ikulog.wm.backup.DavClient;
import jp.valradex.api.WatashiMoveApi;
import jp.valradex.api.WatashiMoveApiException;
import jp.valradex.api.WatashiMoveApiFactory;
import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.WatashiMoveHttpException;
import jp.valradex.api.conf.Configuration;
import jp.valradex.api.conf.ConfigurationBuilder;
import jp.valradex.api.conf.ConfigurationException;
import jp.valradex.api.entity.AccessToken;
import jp.valradex.api.entity.GetFunctionEnableRequest;
import jp.valradex.api.entity.GetFunctionEnableResponse;
import jp.valradex.api.entity.GetVersionCheckRequest;
import jp.valradex.api.entity.GetVersionCheckResponse;
import jp.valradex.api.entity.UpdateServiceInfoRequest;
import jp.valradex.api.entity.UpdateServiceInfoResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.jackrabbit.webdav.MultiStatusResponse;

/**
 * Callers must set showProgress before execute(), because onPreExecute reads it once to decide
 * whether a dialog exists at all.
 */
public final class BackupRestoreTask extends AsyncTask<String, String, String> {
	protected Context context = null;
	/**
	 * May be null, in which case the result message is dropped.
	 */
	protected ResultCallback listener = null;
	/**
	 * Stays null when showProgress is false; onProgressUpdate and onPostExecute both depend on
	 * that null check.
	 */
	protected ProgressDialog progressDialog = null;
	public boolean showProgress = true;

	/**
	 * The context builds the dialog on the UI thread and is also used from the worker thread for
	 * preferences, files and package lookups.
	 */
	public BackupRestoreTask(Context context, ResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}
	@Override
	protected final void onPreExecute() {
		if (showProgress) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("タイトル");
			progressDialog.setMessage("処理中...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
	}

	@Override
	protected final String doInBackground(String... params) {

		// Mode "1" also needs params[1] as the user id and params[2] as the password; the other
		// modes read only params[0].
		if (params[0].equals("1"))
		{
			String ans = restoreData(params[1], params[2]);

			// A successful restore download clears the backup-failed flag, but a failure leaves
			// the flag as it was.
			if (ans == null) {
				PrefsStore pfs = new PrefsStore(context);
				pfs.setBackupFailed(false);
			}

			return ans;

		}
		else if (params[0].equals("2"))
		{
			String ans = runBackup();
			PrefsStore pfs = new PrefsStore(context);
			// Unlike the restore modes, backup records its outcome either way: the flag is true
			// whenever a message came back.
			pfs.setBackupFailed(ans != null);
			return ans;

		}
		else if (params[0].equals("3"))
		{
			String ans = runRestore();

			if (ans == null) {
				PrefsStore pfs = new PrefsStore(context);
				pfs.setBackupFailed(false);
			}

			return ans;

		}
		else
		{

			// This mode runs only when the device is online and a token is stored; every failure
			// except an outdated app version ends silently with null.
			AccessToken token  = null;
			// データ取得の場合
			if (NetworkUtils.isNetworkConnected(context)) {
				PrefsStore pfs = new PrefsStore(context);
				token  = pfs.getAccessToken();

				if (token != null ) {
					// 認証済みの場合の処理
					token = refreshToken(token);
					if (token == null) {
						//再ログイン
						token = loadStoredToken();
					}
					// Only a result of -1 from checkAppVersion produces a message; -2, a
					// communication or configuration error, is ignored in this mode.
					if (token != null) {
						pfs.setAccessToken(token);
						int checkVerErr = checkAppVersion(token);
						if (checkVerErr == -1) {
							return "引き続き本アプリをご利用いただくには、アプリのバージョンアップをお願いします。";
						}
					}
				}
			}

		}


		return null;
	}

	/**
	 * Logs in, stores the credentials and token, checks the version, registers the service, gets
	 * storage credentials, then downloads and decrypts the archive, returning null or the first
	 * error message.
	 */
	private String restoreData(String userId, String password) {

		String ret = null;

		if (!NetworkUtils.isNetworkConnected(context)) {
			return "ネットワークに接続されていません。";
		}

		publishProgress("認証", "認証中");


		// ワトモからトークン取得
		AccessToken token = loginWatashiMove(userId, password);
		if (token == null) {
			return "ログインに失敗しました。";
		}
		// 状態を保存
		PrefsStore pfs = new PrefsStore(context);
		// The credentials and token are saved before the version check, so they persist even if a
		// later step in this method fails.
		pfs.setWmu(userId);
		pfs.setWmp(password);
		pfs.setAccessToken(token);
		pfs.setBackupDate( CalendarUtils.now());

		// バージョンアップの有無を確認
		int checkVerErr = checkAppVersion(token);
		// checkAppVersion returns 0 when the version is accepted, -1 when an update is required
		// and -2 on a service error; -2 is reported as a login failure.
		if (checkVerErr != 0) {

			if (checkVerErr == -1) {

				ret = "引き続き本アプリをご利用いただくには、アプリのバージョンアップをお願いします。";
			}
			else
			{
				ret = "ログインに失敗しました。";
			}
			return ret;
		}

		// サービスの登録チェック
		checkFunctionEnable(token);

		// Returns the storage user id and password as a two-element array, or null.
		String bz_auth[] = requestBizGooToken(token.getOauthToken(), token.getOauthTokenSecret());

		if (bz_auth == null) {
			return "BizGooの認証に失敗しました。";
		}

		publishProgress("認証", "バックアップファイルダウンロード中");

		// runRestore reads from RESTORE/res/ under this folder, so these cache names must stay in
		// step with the paths there.
		String outZipPath = context.getCacheDir() + File.separator + "restore.zip";
		String outPath    = context.getCacheDir() + File.separator + "RESTORE/";

		// クリーンアップ
		FileUtils.deleteFileIfExists(outZipPath);
		// Old output is removed first so that files left by an earlier attempt are not mixed into
		// this extraction.
		FileUtils.removeDirectory(outPath);
		int downloadErr = -1;

		// BizGooストレージからZipファイルをダウンロード
		DavClient client = new DavClient(Config.STORAGE_HOST, bz_auth[0],
				bz_auth[1]);

		// 個人フォルダ配下
		String bizPath = Config.STORAGE_URL
				+ "%e5%80%8b%e4%ba%ba%e3%83%95%e3%82%a9%e3%83%ab%e3%83%80/"
				+ bz_auth[0].substring(6, 10) + "("
				+ bz_auth[0].substring(6, 10) + ")/";

		// The remote folder is the storage root, a fixed encoded segment, and characters 6 to 9 of
		// the storage user id written twice. The id must therefore have at least 10 characters or
		// substring throws. uploadBackup builds the same path, so the two must change together.
		if (client.downloadFile(bizPath + "application/ikulog/" + "sicknote.zip", outZipPath)) {
			// "成功";
			downloadErr = 0;
		}


		// ダウンロード成功の場合のみ展開する
		if (downloadErr == 0) {
			// The finally deletes the downloaded zip on every exit, including the early returns
			// for low space or a failed decrypt.
			try {
				// 空き容量チェック
				publishProgress("認証", "空き容量チェック中");
				// Free space must be at least 1.1 times the zip size: a 100,000,000-byte zip needs
				// 110,000,000 bytes free. The product is computed in float, so very large sizes
				// are compared only approximately.
				long freeSize = FileUtils.getAvailableStorageBytes();
				File file = new File(outZipPath);

				// 10パーセントの余裕
				if (freeSize < file.length() * 1.1f ) {
					ret = "展開に必要な空き領域がありません。";
					return ret;
				}

				// 解凍
				publishProgress("認証", "バックアップファイル展開中(0%)");
				BackupArchiver arc = new BackupArchiver();
				int status = arc.decryptBackup(
						outZipPath, // アーカイブの指定
						outPath,
						new BackupArchiver.IProgressListener() {
							@Override
							public void onProgress(float percentage) {

								// Multiplies by 100 and truncates, so 0.457 is shown as 45%.
								int percentage_ret = (int) (percentage * 100);
								publishProgress("認証", "バックアップファイル展開中(" + percentage_ret
										+ "%)");
							}

						});

				// Any non-zero status from decryptBackup counts as failure, and the partial output
				// folder is left for the next cleanup.
				if (status != 0) {
					ret = "バックアップファイルの展開に失敗しました。";
					return ret;
				}
			}
			finally {
				// クリーンアップ
				FileUtils.deleteFileIfExists(outZipPath);

			}
		}
		else
		{
			// クリーンアップ
			FileUtils.deleteFileIfExists(outZipPath);
		}

		return ret;
	}

	/**
	 * Checks run in order: network, local sizes and free space, token refresh or re-login,
	 * version, storage credentials, archive build, verification, upload and recording the date. An
	 * exception thrown by any of these steps becomes a generic failure message.
	 */
	private String runBackup() {
		String ret = null;

		if (!NetworkUtils.isNetworkConnected(context)) {
			return "ネットワークに接続されていません。";
		}

		PrefsStore pfs = new PrefsStore(context);
		String userId = pfs.getWmu();
		AccessToken token = pfs.getAccessToken();
		String backupPath = null;

		try {
			publishProgress("バックアップ", "認証中");

			// バックアップ対象のサイズチェック
			String resPath = context.getFilesDir().getPath() + File.separator + "res/";
			String dbPath = context.getDatabasePath("sicknote.db").getPath();
			long resSize = FileUtils.getDirectorySize(resPath);
			long dbSize = new File(dbPath).length();
			// A fixed byte limit on the combined size of the database file and the res folder.
			if (resSize + dbSize >= 692060160L) {
				return "ファイルサイズがバックアップ可能サイズを超えています。";
			}
			long freeSize = FileUtils.getAvailableStorageBytes();
			// The archive is first written to local storage, so free space must cover at least the
			// uncompressed total.
			if (freeSize < resSize + dbSize) {
				return "十分な空き領域がありません。";
			}

			// トークン更新、失敗したら再ログイン
			AccessToken newToken = refreshToken(token);
			if (newToken == null) {
				newToken = loadStoredToken();
				if (newToken == null) {
					return "ログインに失敗しました。";
				}
			}
			pfs.setAccessToken(newToken);

			// バージョンアップの有無を確認
			int checkVerErr = checkAppVersion(newToken);
			if (checkVerErr != 0) {
				if (checkVerErr == -1) {
					return "引き続き本アプリをご利用いただくには、アプリのバージョンアップをお願いします。";
				}
				return "ログインに失敗しました。";
			}

			String bz_auth[] = requestBizGooToken(newToken.getOauthToken(), newToken.getOauthTokenSecret());
			if (bz_auth == null) {
				return "BizGooの認証に失敗しました。";
			}

			// zip作成
			Calendar backupDate = Calendar.getInstance();
			backupPath = createBackupFile(backupDate, userId);
			if (backupPath == null) {
				return "バックアップファイルの作成に失敗しました。";
			}

			// 作成したファイルの検証
			publishProgress("バックアップ", "バックアップファイル検証中");
			SicknoteZipChecker checker = new SicknoteZipChecker();
			// The archive must contain the expected entry and pass the database check; either
			// failure is reported as a compression failure.
			if (!checker.findSicknoteEntry(new File(backupPath))) {
				return "バックアップファイルの圧縮に失敗しました。";
			}
			if (!checker.checkSicknoteDb(context, new File(backupPath))) {
				return "バックアップファイルの圧縮に失敗しました。";
			}

			// ファイルのアップロード
			publishProgress("バックアップ", "バックアップファイルアップロード中");
			if (uploadBackup(bz_auth[0], bz_auth[1], backupPath) != 0) {
				return "バックアップファイルの送信に失敗しました。";
			}

			// バックアップ日時を記録
			Event record = SickNoteDatabase.getInstance().getUserInfo();
			record.setDate(backupDate);
			SickNoteDatabase.getInstance().updateUserInfo(record);
			pfs.setBackupDate(CalendarUtils.now());
		}
		catch (Exception ex) {
			ret = "バックアップに失敗しました。";
		}
		finally {
			// 作成したzipは削除する
			if (backupPath != null) {
				FileUtils.deleteFileIfExists(backupPath);
			}
		}

		return ret;
	}

	/**
	 * Returns the path of the encrypted archive, or null when the package version cannot be read
	 * or encryptBackup returns non-zero.
	 */
	private String createBackupFile(Calendar backupDate, String userId) {
		String backupPath = null;

		String version = null;
		// バージョン取得
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}

		publishProgress("バックアップ", "バックアップファイル作成中(0%)");
		BackupArchiver arc = new BackupArchiver();
		BackupArchiver.IProgressListener progressListener = new BackupArchiver.IProgressListener() {
			@Override
			public void onProgress(float percentage) {
				int percentage_ret = (int) (percentage * 100);
				publishProgress("バックアップ", "バックアップファイル作成中("
						+ percentage_ret + "%)");
			}

		};
		String appName = context.getString(R.string.app_name);
		String packageName = context.getPackageName();
		arc.backupDate = backupDate;
		arc.userId = userId;
		arc.appName = appName;
		arc.packageName = packageName;
		arc.versionName = version;

		// bk_cache under the files directory is the temporary work folder passed to the archiver.
		File fl=new File(context.getFilesDir(),"bk_cache");

		// キャッシュディレクトリの作成
		if (!fl.exists()){
			fl.mkdirs();
		}

		// zip作成
		int arcret = arc.encryptBackup(
				fl.getAbsolutePath(), // 一時展開先
				context.getDatabasePath("sicknote.db").getPath(),
				context.getFilesDir().getPath() + File.separator + "res/",
				progressListener
				);

		// archivePath is read only after a zero result from encryptBackup.
		if (arcret == 0) {
			backupPath = arc.archivePath;
		}

		return backupPath;
	}

	/**
	 * Returns 0 on success and -1 on failure. Exceptions from the upload are caught here, but
	 * listDirectory and createDirectory run outside the try, so their exceptions reach the catch
	 * in runBackup.
	 */
	private static int uploadBackup(String username, String password, String outPath) {
		DavClient client = new DavClient(Config.STORAGE_HOST, username, password);

		String storageDir = Config.STORAGE_URL
		+ "%e5%80%8b%e4%ba%ba%e3%83%95%e3%82%a9%e3%83%ab%e3%83%80/"
		+ username.substring(6, 10) + "("
		+ username.substring(6, 10) + ")/";

		String storageDirApp = storageDir + "application/";

		String storageDirAppIkulog = storageDirApp + "ikulog/";

		String copyDest = outPath;

		// フォルダの確認、無ければ作成
		MultiStatusResponse res[] = client.listDirectory(storageDirAppIkulog);
		// A null listing is taken to mean the folder is missing. Both levels are then created,
		// parent first, and their results are ignored; the upload below decides the outcome.
		if (res == null) {
			// NG
			client.createDirectory(storageDirApp);
			client.createDirectory(storageDirAppIkulog);
		}

		// ファイルのアップロード
		try
		{
			// The upload uses the same fixed file name that restoreData downloads.
			boolean retc = client.uploadFile(storageDirAppIkulog
				+ "sicknote.zip", new File(copyDest));
			if (retc) {
				//成功
				return 0;

			} else {
				return -1;
			}
		}
		catch (Exception ex){
			return -1;
		}
	}

	/**
	 * Rollback for runRestore: each pair is renamed back only when both paths are given. A null
	 * pair means that step never ran. A failed rename only shows a Toast, posted to the main thread
	 * because this runs in doInBackground.
	 */
	private void showToast(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Each pair is given as backup path, then live path. The database pair is handled before the
	 * photo pair, and each failure shows its own message.
	 */
	private void showRestoreErrors(String bkdbpath, String dbpath, String bkspath, String respath)
	{
		//DB切替エラー
		if ((null != bkdbpath) && null != dbpath) {
			if (!FileUtils.renameFile(bkdbpath, dbpath)) {
				showToast("リストアの復旧(DB)に失敗しました。");
			}
		}
		//写真フォルダの切替エラー
		if ((null != bkspath) && null != respath) {
			if (!FileUtils.renameFile(bkspath, respath)) {
				showToast("リストアの復旧(res)に失敗しました。");
			}
		}
	}
	/**
	 * Expects restoreData to have extracted into the cache. The extracted database is
	 * version-checked and migrated before any live file is touched. The live database and res
	 * folder are then moved to .bak, the new ones are moved in, and each failure undoes the
	 * earlier moves.
	 */
	private String runRestore()
	{
		String dbPath = context.getDatabasePath("sicknote.db").getPath();
		String backupDbPath = dbPath + ".bak";

		String resPath = context.getFilesDir() + File.separator + "res";
		String backupResPath = resPath + ".bak";

		String tempZipDbPath = context.getCacheDir() + File.separator + "RESTORE/res/sicknote.db";
		String tempZipResPath = context.getCacheDir() + File.separator + "RESTORE/res/";

		publishProgress("復元", "復元中");

		try
		{
			// openOrCreateDatabase creates an empty file if the extracted database is missing, so
			// that case goes on to the version check.
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tempZipDbPath, null);
			if (SickNoteDatabase.isVersionOutOfRange(db)) {
				db.close();
				return "新しいバージョンでバックアップされたデータです。復元にはアプリケーションの更新が必要です。";
			}
			// A false result aborts before any live file has moved, so no rollback is needed.
			if (!SickNoteDatabase.migrate(db)) {
				db.close();
				return "リストアに失敗しました。";
			}
			db.close();

			// データファイルを退避
			if (!FileUtils.renameFile(dbPath, backupDbPath)) {
				// リネームに失敗
				return "リストアに失敗しました。";
			}

			// 写真フォルダを退避
			if (!FileUtils.renameFile(resPath, backupResPath)) {
				// リネームに失敗
				showRestoreErrors(backupDbPath, dbPath, null, null);
				// Only the database has been moved aside at this point, so only its pair is passed
				// for rollback.
				return "リストアに失敗しました。";
			}

			// 新しいデータファイルを採用
			if (!FileUtils.renameFile(tempZipDbPath, dbPath)) {
				// リネームに失敗
				showRestoreErrors(backupDbPath, dbPath, backupResPath, resPath);
				// Both live items are already in .bak, so both pairs are restored.
				return "リストアに失敗しました。";
			}

			// 新しい写真フォルダを採用（コピーではなく移動）
			if (!FileUtils.renameFile(tempZipResPath, resPath)) {
				// Same rollback as above; here the new database has already been moved to dbPath.
				showRestoreErrors(backupDbPath, dbPath, backupResPath, resPath);
				return "リストアに失敗しました。";
			}

			// 復元したデータに合わせて設定をリセット
			PrefsStore pfs = new PrefsStore(context);
			// Clears preference entries for child ids 1 to 10, then again for each child id the
			// database returns.
			for (int i = 0; i < 10; i++) {
				pfs.clearChild(i + 1);
			}
			for (Record event : SickNoteDatabase.getInstance().getChildren()) {
				pfs.clearChild(event.childId);
				pfs.clearChild(event.childId);
				pfs.clearChild(event.childId);
			}
		}
		finally {
			// 退避したデータは破棄
			FileUtils.deleteFileIfExists(backupDbPath);
			// The finally runs on success and on every failure return. It deletes any remaining
			// .bak copies and the extracted folder, so another restore needs a fresh mode "1"
			// download.
			FileUtils.removeDirectory(backupResPath);

			// 展開先フォルダもクリーンアップ
			FileUtils.removeDirectory(context.getCacheDir() + File.separator + "RESTORE/");
		}

		return null; // 正常終了
	}



	/**
	 * Builds the API configuration from sdk.xml on each call. Any of the four caught exception
	 * types yields null; other exceptions propagate.
	 */
	private AccessToken loginWatashiMove(String userId, String password)
	{
		AccessToken ret = null;

		try {
			Context wmContext = context.getApplicationContext();

			WatashiMoveApiFactory watashiMoveApiFactory;
			ConfigurationBuilder confBuilder = new ConfigurationBuilder();
			Configuration conf = confBuilder
					.build("sdk.xml", wmContext);
			watashiMoveApiFactory = new WatashiMoveApiFactory(conf);
			WatashiMoveApi watashiMoveApi = watashiMoveApiFactory
					.getInstance();

			ret = watashiMoveApi.getAccessToken(
					userId, password);

		} catch (WatashiMoveApiException e) {
			// ログイン失敗時は null を返す
		} catch (ConfigurationException ex) {
			// ログイン失敗時は null を返す
		} catch (WatashiMoveHttpException ex) {
			// ログイン失敗時は null を返す
		} catch (WatashiMoveException ex) {
			// ログイン失敗時は null を返す
		}
		return ret;
	}

	/**
	 * Reads the encrypted password straight from the "WMP" preference and decrypts it with the
	 * backup key. After a successful login it saves the id, password and new token again.
	 */
	private AccessToken loadStoredToken() {
		AccessToken ret = null;
		PrefsStore pfs = new PrefsStore(context);
		String userId = pfs.getWmu();
		// 保存済みパスワードを復号
		String password;
		// Without a preferences object there is no password, so the method returns null without
		// calling the service.
		if (pfs.prefs == null) {
			password = null;
		} else {
			String encrypted = pfs.prefs.getString("WMP", null);
			if (encrypted == null) {
				password = null;
			} else {
				password = CryptoUtils.decryptAes(pfs.getBackupKey(), encrypted);
			}
		}
		if ((userId != null) && (password != null)) {
			AccessToken token = loginWatashiMove(userId, password);
			if (token != null) {
				pfs.setWmu(userId);
				pfs.setWmp(password);
				pfs.setAccessToken(token);
				ret = token;
			}
		}
		return ret;
	}

	/**
	 * Uses the same sdk.xml setup as the login and returns the updated token, or null on any
	 * caught service or configuration exception.
	 */
	private AccessToken refreshToken(AccessToken accessToken) {
		AccessToken ret = null;
		try {
			Context wmContext = context.getApplicationContext();

			WatashiMoveApiFactory wmf;
			ConfigurationBuilder confBuilder = new ConfigurationBuilder();
			Configuration conf = confBuilder
					.build("sdk.xml", wmContext);
			wmf = new WatashiMoveApiFactory(conf);
			WatashiMoveApi wmapi = wmf.getInstance();
			ret = wmapi.updateAccessToken(accessToken);
		}
		catch(WatashiMoveApiException e)
		{
			// 更新失敗時は null を返す
		}
		catch(ConfigurationException ex) {
			// 更新失敗時は null を返す
		}
		catch(WatashiMoveHttpException ex) {
			// 更新失敗時は null を返す
		}
		catch(WatashiMoveException ex) {
			// 更新失敗時は null を返す
		}
		return ret;
	}

	/**
	 * Starts at -2 and keeps it when a caught exception occurs. A service result of 1 maps to 0,
	 * and any other result maps to -1.
	 */
	private int checkAppVersion(AccessToken token) {
		int ret = -2;

		try {
			Context wmContext = context.getApplicationContext();

			WatashiMoveApiFactory wmf;
			ConfigurationBuilder confBuilder = new ConfigurationBuilder();
			Configuration conf = confBuilder
					.build("sdk.xml", wmContext);
			wmf = new WatashiMoveApiFactory(conf);
			WatashiMoveApi wmapi = wmf.getInstance(token);
			GetVersionCheckRequest versionCheckRequest = new GetVersionCheckRequest();
			versionCheckRequest.setAppVersion(Config.SCALE);

			// バージョンチェック
			GetVersionCheckResponse versionCheckResponse = wmapi
					.getVersionCheck(versionCheckRequest);
			Short iResult = versionCheckResponse.getResult();
			ret = (iResult == 1) ? 0 : -1;

			ret = (ret == 0) ? 0 : -1;

		}
		catch(WatashiMoveApiException e)
		{
			// 通信エラー時は -2 を返す
		}
		catch(ConfigurationException ex) {
			// 通信エラー時は -2 を返す
		}
		catch(WatashiMoveHttpException ex) {
			// 通信エラー時は -2 を返す
		}
		catch(WatashiMoveException ex) {
			// 通信エラー時は -2 を返す
		}

		return ret;
	}

	/**
	 * When the service-use status is not 1, it registers the service. It returns 0 after a
	 * completed call, or -1 on a caught exception.
	 */
	private int checkFunctionEnable(AccessToken token) {
		int ret = -1 ;
		try {
			Context wmContext = context.getApplicationContext();

			WatashiMoveApiFactory wmf;
			ConfigurationBuilder confBuilder = new ConfigurationBuilder();
			Configuration conf = confBuilder
					.build("sdk.xml", wmContext);
			wmf = new WatashiMoveApiFactory(conf);
			WatashiMoveApi wmapi = wmf.getInstance(token);
			GetFunctionEnableRequest getFunctionEnableRequest;


			getFunctionEnableRequest = new GetFunctionEnableRequest();

			getFunctionEnableRequest
					.setFunctionId(Config.NOTICE_VERSION);

			// サービス使用可能状態の取得
			GetFunctionEnableResponse functionRes = wmapi
					.getFunctionEnable(getFunctionEnableRequest);
			Short i = functionRes.getServiceUseStatus();
			if (i != 1) {
				UpdateServiceInfoRequest serviceRequest = new UpdateServiceInfoRequest();
				serviceRequest.setServiceId(Config.ERROR_NONE);

				// サービスの登録
				wmapi.updateServiceInfo(serviceRequest);
			}
			ret = 0;
		} catch (WatashiMoveApiException e) {
			// 失敗時は -1 を返す
		} catch (ConfigurationException ex) {
			// 失敗時は -1 を返す
		} catch (WatashiMoveHttpException ex) {
			// 失敗時は -1 を返す
		} catch (WatashiMoveException ex) {
			// 失敗時は -1 を返す
		}
		return ret;
	}

	/**
	 * Builds a signed session from the OAuth token and the installed version name, then posts it
	 * as form fields. It returns the storage user id and password only when parsing yields 0.
	 */
	private String[] requestBizGooToken(String oauthToken, String oauthTokenSecret) {
		String ret[] = null;

		PackageInfo packageInfo;
		String version;
		try {
			PackageManager packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		AuthSession session = new AuthSession(oauthToken,
				oauthTokenSecret, Config.SERVICE_CODE,
				Config.API_SECRET, version);
		String url = Config.AUTH_URL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(
				"token", session.appKey));
		params.add(new BasicNameValuePair(
				"token_secret", session.appSecret));
		params.add(new BasicNameValuePair(
				"signature", session.signatureHash));
		params.add(new BasicNameValuePair(
				"time", session.timestamp));
		params.add(new BasicNameValuePair(
				"consumer_id", session.serviceName));
		params.add(new BasicNameValuePair(
				"version", session.deviceId));
		// The raw response is stored on the session before parsing. parseResponse fills userId and
		// password, which are read only when it returns 0.
		session.responseStatus = AuthSession.postForm(url, params);
		int err = session.parseResponse(session.responseStatus);


		if (err == 0) {
			ret = new String[] {session.userId, session.password};
		}

		return ret;
	}



	/**
	 * Runs on the UI thread; a null message means success.
	 */
	@Override
	protected final void onPostExecute(String errMessage) {

		// The isShowing check skips dismiss when the dialog is already gone.
		if (showProgress && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (listener != null) {
			listener.onResult(errMessage);
		}
	}

	/**
	 * values[0] is the title and values[1] the message, matching the two-argument publishProgress
	 * calls.
	 */
	@Override
	protected final void onProgressUpdate(String[] values) {
		// With showProgress false there is no dialog, so progress updates are not shown.
		if (progressDialog == null) {
			return;
		}
		progressDialog.setTitle(values[0]);
		progressDialog.setMessage(values[1]);
	}

}
