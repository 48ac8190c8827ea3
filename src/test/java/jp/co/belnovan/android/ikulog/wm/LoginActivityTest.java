/*
 * Drives a restore from the login screen against local servers. The first test seeds a fresh
 * database with one child, a photo file and an area, and makes a backup through
 * BackupRestoreTaskTest.run. It then removes the child and photo, logs in on LoginActivity and
 * waits for BackupRestoreActivity to be started. It builds that screen from the intent, checks
 * what it shows, confirms the restore and checks that the photo bytes and the child row come back.
 * The other tests check how the backup service screen opens the login and that empty fields send
 * no request.
 */
package jp.co.belnovan.android.ikulog.wm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.wm.backup.Config;
import jp.valradex.server.WmServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Restore from the startup screen: LoginActivity logs in and downloads, BackupRestoreActivity shows and restores. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the stand-in's https endpoint
public class LoginActivityTest {
	/**
	 * Created once for the class and shared by every test in it, so a member added at startup
	 * stays registered for the whole run.
	 */
	private static WmServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		// The app's own backup Config supplies the keys, service code, function id and service id,
		// so the servers accept exactly what the app sends.
		servers = new WmServers(Config.API_KEY, Config.API_SECRET, Config.CONSUMER_KEY, Config.CONSUMER_SECRET,
				Config.SERVICE_CODE, Config.NOTICE_VERSION, Config.ERROR_NONE);
		// The first test uses this account twice: for the backup and again on the login screen.
		servers.wm.addMember("ichiro", "password5");
	}

	@AfterClass
	public static void stopServers() throws Exception {
		servers.stop();
	}

	@Test
	public void logInShowTheBackupAndRestoreIt() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Must run before any SickNoteDatabase call below, which writes into the database opened
		// here.
		FreshDatabase.open(host.getApplicationContext());
		// The static context is set before any task below runs.
		AppState.context = host.getApplicationContext();
		// The folder name 1 matches the child_id inserted below.
		File photo = new File(host.getFilesDir(), "res/1/child.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 9, 8, 7 });
		SickNoteDatabase.getInstance().executeWrite("INSERT INTO child (child_id, nickname, sex, dob) VALUES (1, 'sora', 1, '2024-03-04')");
		SickNoteDatabase.getInstance().executeWrite("UPDATE user_info SET prefecture = 13, area = 1");
		// Both runs must return null before the later restore has a backup to read. Only the first
		// is given the member's credentials.
		assertNull(BackupRestoreTaskTest.run(host, "1", "ichiro", "password5"));
		assertNull(BackupRestoreTaskTest.run(host, "2"));
		// Removing the photo and the child row means the later assertions can only pass if both
		// come back from the backup.
		photo.delete();
		SickNoteDatabase.getInstance().executeWrite("DELETE FROM child");

		// StartupActivity's restore button
		Intent start = new Intent(host, LoginActivity.class).putExtra("CMD_WMSRV", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		((EditText) login.findViewById(R.id.edt_loginid)).setText("ichiro");
		((EditText) login.findViewById(R.id.edt_password)).setText("password5");
		// The login does not finish within the click, so the loop below polls for its result.
		login.findViewById(R.id.btn_login).performClick();
		Intent next = null;
		// Polls up to 3000 times with 10 ms sleeps, about 30 seconds in all. Each pass idles the
		// main looper so posted callbacks run, and the loop stops as soon as an activity has been
		// started for a result.
		for (int i = 0; i < 3000 && next == null; i++) {
			ShadowLooper.idleMainLooper();
			// The for-result queue entry is taken only as a signal. The intent itself is peeked
			// from the started-activity queue, which that take does not touch.
			next = shadowOf(login).getNextStartedActivityForResult() == null ? null : shadowOf(login).peekNextStartedActivity();
			Thread.sleep(10);
		}
		assertNotNull(next);
		assertEquals(BackupRestoreActivity.class.getName(), next.getComponent().getClassName());

		// Built from the intent LoginActivity sent, so its extras reach the restore screen.
		BackupRestoreActivity restore = Robolectric.buildActivity(BackupRestoreActivity.class, next).setup().get();
		assertTrue(((TextView) restore.findViewById(R.id.txt_backup_date)).getText().length() > 0);
		LinearLayout children = (LinearLayout) restore.findViewById(R.id.list_child);
		// One row, matching the single child written before the backup.
		assertEquals(1, children.getChildCount());
		assertEquals("sora", ((TextView) children.getChildAt(0).findViewById(R.id.txt_nickname)).getText().toString());
		assertTrue(((TextView) restore.findViewById(R.id.txt_area_name)).getText().length() > 0);

		restore.findViewById(R.id.btn_restore).performClick();
		// The restore button only opens a confirmation; its positive button starts the restore.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Blocks until the dialog shown when the restore ends appears.
		AlertDialog done = BackupRestoreTaskTest.waitForDialog();
		// The same three bytes that were written before the backup.
		assertArrayEquals(new byte[] { 9, 8, 7 }, Files.readAllBytes(photo.toPath()));
		assertEquals("sora", SickNoteDatabase.getInstance().getChildren().get(0).nickname);
		// Dismissing the completion dialog sets the result. The looper must run before the result
		// code is read.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(restore).getResultCode());
	}

	@Test
	public void theBackupServiceScreensRestoreButtonOpensTheLoginForARestore() {
		// The intent WmDetailActivity's login button starts is reused, so LoginActivity opens with
		// whatever extras that screen sets.
		WmDetailActivity detail = Robolectric.buildActivity(WmDetailActivity.class).setup().get();
		detail.findViewById(R.id.btn_login).performClick();
		Intent start = shadowOf(detail).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		// The restore-titled dialog is already showing right after setup, with no click on the
		// login screen.
		assertEquals(login.getString(R.string.wm_restore_dialog_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		// The login and password fields are left empty.
		Intent start = new Intent(Robolectric.buildActivity(Activity.class).get(), LoginActivity.class).putExtra("CMD_WMSRV", 2);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		// The number of requests the API server has received, taken before the click, so any
		// request would change it.
		int before = servers.wm.received().size();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("ログインIDとパスワードを入力してください",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// An unchanged count shows the check refused the input before any network call.
		assertEquals(before, servers.wm.received().size());
	}
}
