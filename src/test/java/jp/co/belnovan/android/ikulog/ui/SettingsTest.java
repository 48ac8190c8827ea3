/*
 * Covers settings-tab screens through MainActivity started by ConsultTest.startOnTab, with tab 5
 * as the settings tab. The backup test stores a login and token before switching to that tab, then
 * confirms logout and checks both the prefs and the layout's visibility. The area test drives
 * AreaSelectActivity's two spinners with platform-style selection and reads the choice back from
 * SickNoteDatabase. The toggle test ties the stored share value (0, 30, 15) to
 * SettingFragment.timelinePeriod. The links test checks the intent each row starts.
 */
package jp.co.belnovan.android.ikulog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.parts.SimpleWebActivity;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.valradex.api.entity.AccessToken;

/** Jobs 16 to 19 on the settings tab: backup status and logout, area, timeline toggle, links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingsTest {

	private static View settings(MainActivity main) {
		// The root of whichever fragment is current, which these tests use only after tab 5 is
		// selected.
		return main.getCurrentFragment().getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void backupStatusShowsTheLoginAndLogoutClearsIt() throws Exception {
		// The second argument is SQL run at start, which gives the user a last-backup time.
		MainActivity main = ConsultTest.startOnTab(0, "UPDATE user_info SET last_backup = '2026-11-30 21:05:00'");
		PrefsStore prefs = new PrefsStore(main);
		prefs.setWmu("ichiro");
		AccessToken token = new AccessToken("token", "secret");
		token.setOauthSessionHandle("handle");
		token.setOauthAuthorizationExpiresIn(3600);
		token.setOauthExpiresIn(3600);
		prefs.setAccessToken(token);
		// The tab is selected only after the prefs are written, so the fragment is built with
		// them; idling lets its posted work finish.
		main.selectTab(5);
		ShadowLooper.idleMainLooper();
		View root = settings(main);
		assertEquals("ichiro", text(root, R.id.txt_login_id));
		// The stored "yyyy-MM-dd HH:mm:ss" value is shown as "yyyy/MM/dd HH:mm", with the seconds
		// dropped.
		assertEquals("2026/11/30 21:05", text(root, R.id.txt_backup_date));
		assertEquals(View.VISIBLE, root.findViewById(R.id.l_login).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.l_logout).getVisibility());

		root.findViewById(R.id.txt_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(prefs.getWmu());
		assertNull(prefs.getAccessToken());
		assertEquals(View.GONE, root.findViewById(R.id.l_login).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.l_logout).getVisibility());
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// With real spinner selection the listener runs from a posted message, so the looper must
		// idle before the choice takes effect.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void areaSelectionSavesPrefectureAndAreaAndRefusesAnIncompleteOne() throws Exception {
		// Spinners select as the platform does, not with Robolectric's default of calling the listener at once.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		MainActivity main = ConsultTest.startOnTab(5);
		settings(main).findViewById(R.id.txt_change_area).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		AreaSelectActivity area = Robolectric.buildActivity(AreaSelectActivity.class, open.intent).setup().get();
		Spinner pref = (Spinner) area.findViewById(R.id.spn_pref);
		Spinner city = (Spinner) area.findViewById(R.id.spn_area);
		// Position 13 must hold the asserted prefecture; reordering the list would break this and
		// the stored value of 13 below.
		select(pref, 13);
		assertEquals("東京都", pref.getSelectedItem());
		area.findViewById(R.id.btn_save).performClick(); // no area yet
		assertEquals(area.getString(R.string.area_invalid_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(area.isFinishing());
		// The refused save leaves the stored prefecture at 0.
		assertEquals(0, SickNoteDatabase.getInstance().getUserInfo().prefecture);

		// Position 4 of the area spinner must be the asserted ward, stored below as 13104.
		select(city, 4);
		assertEquals("新宿区", city.getSelectedItem());
		area.findViewById(R.id.btn_save).performClick();
		assertTrue(area.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
		Event saved = SickNoteDatabase.getInstance().getUserInfo();
		assertEquals(13, saved.prefecture);
		assertEquals(13104, saved.area);

		// opened again, it shows the saved choice
		area = Robolectric.buildActivity(AreaSelectActivity.class, open.intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("新宿区", ((Spinner) area.findViewById(R.id.spn_area)).getSelectedItem());
	}

	@After
	public void tearDown() {
		ConsultTest.destroyStarted();
		// The property is JVM-wide, so it is cleared to keep other tests on the default spinner
		// behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void timelineToggleIsUnlockedBySharingAndSwitchesBetween30And15() throws Exception {
		MainActivity main = ConsultTest.startOnTab(5);
		View root = settings(main);
		PrefsStore prefs = new PrefsStore(main);
		View toggle = root.findViewById(R.id.timeline_select);
		// While the stored share value is 0 the toggle is locked, and the click leaves it
		// unchanged.
		toggle.performClick(); // locked
		assertEquals(0, prefs.getShare());

		root.findViewById(R.id.share).performClick();
		// The share row starts a chooser; the ACTION_SEND intent with share_text sits in its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing unlocks the toggle by storing 30.
		assertEquals(30, prefs.getShare());

		toggle.performClick();
		assertEquals(15, prefs.getShare());
		// A stored 15 sets timelinePeriod to 4 and 30 sets it to 2, matching the cells per hour in
		// HomeTimelineTest.
		assertEquals(4, SettingFragment.timelinePeriod);
		root.findViewById(R.id.share).performClick(); // sharing again keeps the choice
		assertEquals(15, prefs.getShare());

		// a new start shows 15 and the first tap goes back to 30
		MainActivity next = ConsultTest.startOnTab(5);
		// A new start reads the stored 15 back into the static timelinePeriod before any tap.
		assertEquals(4, SettingFragment.timelinePeriod);
		settings(next).findViewById(R.id.timeline_select).performClick();
		assertEquals(30, prefs.getShare());
		assertEquals(2, SettingFragment.timelinePeriod);
	}

	@Test
	public void linksOpenTheirPagesAndApps() throws Exception {
		MainActivity main = ConsultTest.startOnTab(5);
		View root = settings(main);

		root.findViewById(R.id.txt_qa).performClick();
		// Each link click is popped as its own for-result intent, so the checks stay in click
		// order.
		Intent qa = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SimpleWebActivity.class.getName(), qa.getComponent().getClassName());
		assertTrue(qa.getStringExtra("URL").startsWith("https://"));

		root.findViewById(R.id.txt_policy).performClick();
		Intent policy = shadowOf(main).getNextStartedActivityForResult().intent;
		PolicyActivity policyScreen = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
		assertEquals(main.getString(R.string.policy), text(policyScreen.getWindow().getDecorView(), R.id.txt_title));

		root.findViewById(R.id.txt_about).performClick();
		Intent about = shadowOf(main).getNextStartedActivityForResult().intent;
		WebViewActivity aboutScreen = Robolectric.buildActivity(WebViewActivity.class, about).setup().get();
		String page = shadowOf((WebView) aboutScreen.findViewById(R.id.vc_webView)).getLastLoadDataWithBaseURL().data;
		// The About page's HTML must carry the version in place of its placeholder token.
		assertTrue(page, page.contains("1.0") && !page.contains("__REPLACE___VERSION___REPLACE__"));

		root.findViewById(R.id.txt_inquiry).performClick();
		// peek leaves the intent queued, so the following get reads the same intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).peekNextStartedActivity().getAction());
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("/support/"));
		root.findViewById(R.id.txt_wm_site).performClick();
		assertEquals("https://www.health-portal.example/", shadowOf(main).getNextStartedActivity().getDataString());
		// With the other app not installed, its store page is opened instead.
		root.findViewById(R.id.txt_scheduler).performClick(); // not installed: its store page
		assertEquals("market://details?id=jp.knowvpd.android.vcscheduler", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
