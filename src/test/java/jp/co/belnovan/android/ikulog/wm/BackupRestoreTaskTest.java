/*
 * Runs BackupRestoreTask and BackupRestoreActivity against local servers started once for the
 * class with the app's keys and one member account. Each test opens a fresh database, runs the
 * task with string commands through run, and checks the prefs, the files under the server's
 * storage root and the dialogs shown. Command 1 with a member name and password logs in and
 * unpacks a stored archive if there is one. Command 4 refreshes the token and checks the required
 * version, and the screen's backup button uploads the archive.
 */
package jp.co.belnovan.android.ikulog.wm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.wm.backup.Config;
import jp.valradex.server.WmServers;

import de.idyl.winzipaes.AesZipFileEncrypter;
import de.idyl.winzipaes.impl.AESEncrypterJCA;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Back up to the WebDAV storage (with retry), the token refresh at start, and the refusals of BackupRestoreTask. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the stand-in's https endpoint
public class BackupRestoreTaskTest {
	private static WmServers servers;
	private Activity activity;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = new WmServers(Config.API_KEY, Config.API_SECRET, Config.CONSUMER_KEY, Config.CONSUMER_SECRET,
				Config.SERVICE_CODE, Config.NOTICE_VERSION, Config.ERROR_NONE);
		// The one account the login commands use.
		servers.wm.addMember("taro", "password1");
	}

	@AfterClass
	public static void stopServers() throws Exception {
		servers.stop();
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// a new database for each test's own files
		FreshDatabase.open(activity.getApplicationContext());
		AppState.context = activity.getApplicationContext(); // as App sets it at start
	}

	/** Runs the task as the screens do and waits for its result. */
	static String run(Activity activity, String... params) throws InterruptedException {
		// A one-element array lets the inner callback set the result; if the sentinel is still
		// there, the task never reported.
		final String[] result = { "not finished" };
		BackupRestoreTask task = new BackupRestoreTask(activity, new ResultCallback() {
			@Override
			public void onResult(String message) {
				result[0] = message;
			}
		});
		task.execute(params);
		// Idles up to 3000 times, 10 ms apart, about 30 seconds, so callbacks the task posts to
		// the main thread can run; a null result means success.
		for (int i = 0; i < 3000 && "not finished".equals(result[0]); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return result[0];
	}

	@Test
	public void backupFromTheRestoreScreenIsRetriedAfterAFailure() throws Exception {
		File photo = new File(activity.getFilesDir(), "res/1/child.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		new File(activity.getFilesDir(), "res/2").mkdirs();
		new File(activity.getFilesDir(), "res/2/empty.txt").createNewFile(); // no zip entry may be empty
		// Login succeeds with null and stores the member name; with no archive on the server,
		// nothing is unpacked into RESTORE.
		assertNull(run(activity, "1", "taro", "password1"));
		assertEquals("taro", new PrefsStore(activity).getWmu());
		assertFalse(new File(activity.getCacheDir(), "RESTORE").exists());

		Intent intent = new Intent(activity, BackupRestoreActivity.class).putExtra("CMD_WMSRV", 2);
		BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
		// A minimum version above Config.SCALE makes this backup fail with the update message; the
		// finally puts it back to 0 so later calls aren't refused.
		servers.wm.setMinimumAppVersion(Config.SCALE + 1);
		AlertDialog failed;
		try {
			screen.findViewById(R.id.btn_backup).performClick();
			failed = waitForDialog();
		} finally {
			servers.wm.setMinimumAppVersion(0f);
		}
		assertTrue(shadowOf(failed).getMessage().toString().contains("バージョンアップ"));
		// The failure is kept in prefs until a successful backup clears it.
		assertTrue(new PrefsStore(activity).prefs.getBoolean("IS_BACKUP_FAILED", false));
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // retry
		AlertDialog done = waitForDialog();
		assertEquals("\nバックアップが完了しました\n", shadowOf(done).getMessage().toString());
		// The archive lands under the member's folder on the storage root, and the backup date is
		// stored with the user info.
		assertTrue(new File(servers.storageRoot, "個人フォルダ/0001(0001)/application/ikulog/sicknote.zip").length() > 0);
		assertNotNull(SickNoteDatabase.getInstance().getUserInfo().date);
		assertFalse(new PrefsStore(activity).prefs.getBoolean("IS_BACKUP_FAILED", true));
		assertTrue(servers.wm.servicesOf("taro").contains(Config.ERROR_NONE));
	}

	/** Waits for the next alert that is not a progress dialog. */
	public static AlertDialog waitForDialog() throws InterruptedException {
		// Only a dialog shown after this call counts, and progress dialogs are skipped.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 3000; i++) {
			ShadowLooper.idleMainLooper();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != before && !(latest instanceof ProgressDialog)) {
				return latest;
			}
			Thread.sleep(10);
		}
		// About 30 seconds with no new dialog fail the test.
		throw new AssertionError("no dialog");
	}

	@Test
	public void startRefreshesTheExpiredTokenAndReportsARequiredUpdate() throws Exception {
		assertNull(run(activity, "1", "taro", "password1"));
		String before = new PrefsStore(activity).getAccessToken().getOauthToken();
		// With the server's tokens expired, command 4 gets a new one and stores it as a different
		// OAuth token.
		servers.wm.expireTokens("taro");
		assertNull(run(activity, "4"));
		assertNotEquals(before, new PrefsStore(activity).getAccessToken().getOauthToken());

		servers.wm.setMinimumAppVersion(Config.SCALE + 1);
		try {
			// When an update is required, command 4 returns a message instead of null.
			assertTrue(run(activity, "4").startsWith("引き続き"));
		} finally {
			servers.wm.setMinimumAppVersion(0f);
		}
	}

	@Test
	public void wrongPasswordIsRefusedAtLogin() throws Exception {
		assertEquals("ログインに失敗しました。", run(activity, "1", "taro", "wrong"));
	}

	@Test
	public void anArchiveWithAnotherPasswordIsNotUnpacked() throws Exception {
		File info = new File(activity.getCacheDir(), "information.xml");
		Files.write(info.toPath(), "<information/>".getBytes("UTF-8"));
		File zip = new File(servers.storageRoot, "個人フォルダ/0001(0001)/application/ikulog/sicknote.zip");
		zip.getParentFile().mkdirs();
		// The archive is encrypted with a password other than the member's, so unpacking fails and
		// nothing reaches RESTORE; the finally deletes it so other tests start without an archive.
		AesZipFileEncrypter enc = new AesZipFileEncrypter(zip, new AESEncrypterJCA());
		enc.add(info, "information.xml", "another-password");
		enc.close();
		try {
			assertEquals("バックアップファイルの展開に失敗しました。", run(activity, "1", "taro", "password1"));
			assertFalse(new File(activity.getCacheDir(), "RESTORE/information.xml").exists());
		} finally {
			zip.delete();
		}
	}
}
