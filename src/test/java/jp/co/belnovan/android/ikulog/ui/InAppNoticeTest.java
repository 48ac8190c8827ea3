/*
 * Seeds the app's saved notice file, then starts MainActivity twice. The checks: the notice dialog
 * shows on the first start only; the notice list and its unread marks match the dialog's count;
 * tapping a linked row views its URL; and once the list screen returns, the tab badge and the
 * unread marks clear. NoticeManager.config is cleared first so the file written here is loaded.
 * destroyStarted after each test tears down the activities started through ConsultTest.
 */
package jp.co.belnovan.android.ikulog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ikulog_notice.IkulogNoticeActivity;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeDialogFragment;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeManager;

/** Job 20: the in-app notices the app holds, their dialog, list and unread badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class InAppNoticeTest {

	private static String notice(int id, String more) {
		// The id also forms the day, so each notice gets its own date; the leading 0 keeps the day
		// two digits only for ids 1 to 9.
		return "<Object><ID>" + id + "</ID><Date>2026/05/0" + id + "</Date><DisplayText>notice " + id + "</DisplayText>" + more + "</Object>";
	}

	/**
	 * Each row is built fresh from the adapter, so the count follows the adapter's current read
	 * state rather than old views.
	 */
	private static int newMarks(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			n += row.findViewById(R.id.img_new).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	@After
	public void tearDown() {
		ConsultTest.destroyStarted();
	}

	@Test
	public void theDialogShowsOnceTheListMarksUnreadAndTheBadgeFollows() throws Exception {
		// config is a static field, so a value left by another test would otherwise stay.
		NoticeManager.config = null;
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ikulogNotice.xml");
		// The file must exist before the first start.
		Files.write(saved.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Notices><Update>2026/05/03 10:00:00</Update>"
				+ notice(1, "") + notice(2, "<LinkURL>https://notice.example/2.html</LinkURL>") + notice(3, "<Sex>Man</Sex>")
				+ "</Notices>").getBytes(StandardCharsets.UTF_8));

		MainActivity main = ConsultTest.startOnTab(0);
		NoticeDialogFragment dialog = (NoticeDialogFragment) main.getFragmentManager().findFragmentByTag("ikulog_notice");
		Dialog shown = dialog.getDialog();
		// Three notices are written but the count is 2, so the one carrying a Sex element is
		// expected to be left out; the list below also holds 2 rows.
		assertEquals("2件のお知らせが届いています", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
		MainActivity again = ConsultTest.startOnTab(5);
		// The second start, on tab 5, finds no dialog fragment, so the dialog shows only once.
		assertNull(again.getFragmentManager().findFragmentByTag("ikulog_notice"));

		View badge = again.getCurrentFragment().getView().findViewById(R.id.img_notice_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		again.getCurrentFragment().getView().findViewById(R.id.txt_notice).performClick();
		IntentForResult open = shadowOf(again).getNextStartedActivityForResult();
		IkulogNoticeActivity list = Robolectric.buildActivity(IkulogNoticeActivity.class, open.intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		assertEquals(2, rows.getCount());
		assertEquals(2, newMarks(rows));
		// Row 1 is the second notice, the only one with a LinkURL, and tapping it starts a view of
		// that URL.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent link = shadowOf(list).getNextStartedActivity();
		assertEquals("https://notice.example/2.html", link.getDataString());

		shadowOf(again).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
		// Even with RESULT_CANCELED the badge is expected to hide once the list screen returns.
		assertEquals(View.GONE, badge.getVisibility());
		// A new list screen built from the same intent must show no unread marks.
		IkulogNoticeActivity read = Robolectric.buildActivity(IkulogNoticeActivity.class, open.intent).setup().get();
		assertEquals(0, newMarks((ListView) read.findViewById(R.id.listView)));
	}
}
