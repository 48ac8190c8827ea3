/*
 * Walks member registration from the settings tab through the backup service screen, the
 * introduction pages and the registration forms to the server. It then unwinds each screen's
 * result back to the detail screen. next() clicks a view and builds the activity it starts for a
 * result, and pass() feeds a finished child's result to its parent, so the chain is unwound from
 * the innermost screen outward. Other tests cover the first form's validation messages, the second
 * form keeping its input on back, and RegisterUserTask passing on the server's refusal of a login
 * id in use.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.ui.ConsultTest;
import jp.co.belnovan.android.ikulog.ui.MainActivity;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.wm.BackupRestoreTaskTest;
import jp.co.belnovan.android.ikulog.wm.IntroductionActivity;
import jp.co.belnovan.android.ikulog.wm.WmDetailActivity;
import jp.co.belnovan.android.ikulog.wm.backup.Config;
import jp.co.belnovan.android.ikulog.wm.reg.entry.DateEntry;
import jp.valradex.server.WmServers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Member registration from the settings tab, logged out, through the backup service screen, the introduction and the wm.reg screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the stand-in's https endpoint
public class RegistrationFlowTest {
	/**
	 * Created once for the class. Members added in one test stay registered for the later ones.
	 */
	private static WmServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		// No member is added here; the registration test creates one through the app.
		servers = new WmServers(Config.API_KEY, Config.API_SECRET, Config.CONSUMER_KEY, Config.CONSUMER_SECRET,
				Config.SERVICE_CODE, Config.NOTICE_VERSION, Config.ERROR_NONE);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		servers.stop();
	}

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each one starts on a fresh database.
		Application app = RuntimeEnvironment.getApplication();
		FreshDatabase.open(app);
		// The permission is granted and one Google account added so that code reading
		// AccountManager finds an account.
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		shadowOf(AccountManager.get(app)).addAccount(new Account("parent@gmail.com", "com.google"));
	}

	/** Clicks the view and returns the activity it starts for a result, built from that intent. */
	private static <T extends Activity> T next(Activity from, int viewId, Class<T> expected) {
		from.findViewById(viewId).performClick();
		// Lets handlers posted by the click run before the started intent is read.
		ShadowLooper.idleMainLooper();
		// Peeking rather than taking leaves the request queued, so pass() can later take it as the
		// request to answer.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		// Fails at once if the click started a different screen than the flow expects.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands the child's result to its parent, as the framework does when the child finishes. */
	private static void pass(Activity child, Activity parent) {
		// A parent may only receive a result once its child has called finish.
		assertTrue(child.isFinishing());
		// Each parent in the chain starts one activity for a result. Taking it here removes the
		// request that next() only peeked.
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		// Only the result code travels back; the data intent is null.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), null);
	}

	@After
	public void tearDown() {
		// Destroys the activities ConsultTest started, so the MainActivity of one test does not
		// linger into the next.
		ConsultTest.destroyStarted();
	}

	@Test
	public void registersAMemberFromTheSettingsTab() throws Exception {
		MainActivity main = ConsultTest.startOnTab(5); // the settings tab, logged out
		assertTrue(main.findViewById(R.id.btn_backup_detail).isShown());
		WmDetailActivity detail = next(main, R.id.btn_backup_detail, WmDetailActivity.class);
		IntroductionActivity intro = next(detail, R.id.btn_intro, IntroductionActivity.class);
		// The previous-page button is hidden on the first page and appears after moving forward.
		assertEquals(View.INVISIBLE, intro.findViewById(R.id.btn_pre).getVisibility());
		intro.findViewById(R.id.btn_next).performClick();
		assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_pre).getVisibility());
		ActivityRegistStart start = next(intro, R.id.btn_regist1, ActivityRegistStart.class);
		ActivityRegistUser user = next(start, R.id.btn_next, ActivityRegistUser.class);
		ActivityRegistUserSeq01 seq01 = next(user, R.id.btn_next, ActivityRegistUserSeq01.class);
		((EditText) seq01.findViewById(R.id.edit_loginid)).setText("papa_01");
		((EditText) seq01.findViewById(R.id.edit_password1)).setText("Secret123");
		((EditText) seq01.findViewById(R.id.edit_password2)).setText("Secret123");
		((CheckBox) seq01.findViewById(R.id.check_agreement)).setChecked(true);
		ActivityRegistUserSeq02 seq02 = next(seq01, R.id.btn_next, ActivityRegistUserSeq02.class);
		((EditText) seq02.findViewById(R.id.edit_nickname)).setText("papa");
		seq02.findViewById(R.id.txt_birth).performClick();
		((ShadowDatePickerDialog) shadowOf(ShadowDialog.getLatestDialog())).getOnDateSetListenerCallback().onDateSet(null, 1988, 4, 6);
		seq02.findViewById(R.id.txt_state).performClick();
		AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the list item at index 12 the way a tap on it would.
		shadowOf(states).clickOnItem(12);
		((EditText) seq02.findViewById(R.id.edit_height)).setText("172.5");
		ActivityRegistUserConfirm confirm = next(seq02, R.id.btn_next, ActivityRegistUserConfirm.class);

		// Submitting sends the registration without finishing inside the click. waitForDialog
		// waits for the completion dialog.
		confirm.findViewById(R.id.btn_next).performClick();
		AlertDialog done = BackupRestoreTaskTest.waitForDialog();
		// The leading and trailing newlines are part of the expected message.
		assertEquals("\nWM（わたしムーヴ）会員登録が完了しました\n", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the looper so the dialog's click handler can finish the confirm screen.
		ShadowLooper.idleMainLooper();
		// The order matters: each call asserts that the child is finishing, which each screen only
		// reaches after its own child's result has been delivered.
		pass(confirm, seq02);
		pass(seq02, seq01);
		pass(seq01, user);
		pass(user, start);
		pass(start, intro);
		pass(intro, detail);
		// The detail screen finishes with RESULT_OK only once the result has passed back through
		// every screen.
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// The server now has the member, and the app stored the same login id in its preferences.
		assertTrue(servers.wm.hasMember("papa_01"));
		assertEquals("papa_01", new PrefsStore(detail).getWmu());
	}

	@Test
	public void theFirstFormChecksItsInputAsWritten() {
		// Built on its own, without the screens that normally lead to it.
		ActivityRegistUserSeq01 seq01 = Robolectric.buildActivity(ActivityRegistUserSeq01.class).setup().get();
		// Each row holds the login id, password, confirmation and expected message. Each row gets
		// past the previous row's error, and the agreement box is never checked, so the otherwise
		// valid last row fails only on agreement.
		String[][] cases = {
				{ "ab", "Secret123", "Secret123", "ログインIDが不正です" },
				{ "papa_02", "short", "short", "パスワードが不正です" },
				{ "papa0203", "papa0203", "papa0203", "パスワードはログインIDと同じ値で登録できません" },
				{ "papa_02", "Secret123", "Secret124", "パスワードとパスワード(確認)が一致しません" },
				{ "papa_02", "Secret123", "Secret123", "利用規約への同意が必要です" } };
		for (String[] c : cases) {
			((EditText) seq01.findViewById(R.id.edit_loginid)).setText(c[0]);
			((EditText) seq01.findViewById(R.id.edit_password1)).setText(c[1]);
			((EditText) seq01.findViewById(R.id.edit_password2)).setText(c[2]);
			seq01.findViewById(R.id.btn_next).performClick();
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// None of the refused attempts started the next screen.
		assertEquals(null, shadowOf(seq01).getNextStartedActivity());
	}

	@Test
	public void backFromThePartlyFilledSecondFormKeepsWhatWasEntered() {
		ActivityRegistUserSeq02 seq02 = Robolectric.buildActivity(ActivityRegistUserSeq02.class).setup().get();
		((EditText) seq02.findViewById(R.id.edit_nickname)).setText("papa");
		// Going back with partial input finishes the screen without asking for confirmation.
		seq02.findViewById(R.id.btn_back).performClick();
		assertTrue(seq02.isFinishing());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// A new instance shows the nickname again, so the input was kept outside the finished
		// activity.
		seq02 = Robolectric.buildActivity(ActivityRegistUserSeq02.class).setup().get();
		assertEquals("papa", ((EditText) seq02.findViewById(R.id.edit_nickname)).getText().toString());
	}

	@Test
	public void aLoginIdInUseIsRefusedWithTheServersMessage() throws Exception {
		// Added before the task runs, so the login id below is already in use.
		servers.wm.addMember("taken01", "password1");
		// memo carries the login id the server refuses, and code carries a password.
		DateEntry entry = new DateEntry();
		entry.memo = "taken01";
		entry.code = "passw0rd";
		entry.calendar = java.util.Calendar.getInstance();
		// An array so the anonymous listener can write to it. A null in slot 0 means the listener
		// has not been called yet.
		final String[] result = new String[2];
		new RegisterUserTask(Robolectric.buildActivity(Activity.class).setup().get(), new RegistResultListener() {
			@Override
			public void onRegistResult(int code, String message) {
				result[0] = String.valueOf(code);
				result[1] = message;
			}
		}).execute(entry);
		// Polls up to 3000 times with 10 ms sleeps, idling the main looper so the task's callback
		// can run.
		for (int i = 0; i < 3000 && result[0] == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// The code and the server's own message text reach the listener unchanged.
		assertEquals("-1", result[0]);
		assertEquals("login_id already used", result[1]);
	}
}
