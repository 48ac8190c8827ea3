/*
 * Drives the home screen's seal pager into its sort and rename screens and checks that what they
 * save comes back to the pager. Each test starts home and clicks an icon on the pager's last page,
 * then takes the intent that click started for a result. It builds the target activity from that
 * intent, edits and saves, and hands the result code back to MainActivity through receiveResult
 * before reading the pager again. The rename test also checks that an empty name keeps the rename
 * screen open.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.home;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;

/** Job 6: the seal pager's sort and rename screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeSettingsTest {

	/** The pager's last page ends with the sort icon and then the rename icon. */
	static View lastPageIcon(MainActivity main, int fromEnd) {
		ViewFlipper pager = (ViewFlipper) home(main).getView().findViewById(R.id.vf_seal_select);
		ViewGroup last = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
		// A fromEnd of 1 picks the page's last child (rename) and 2 the one before it (sort); the
		// click must land on the bt_seal button inside that cell.
		return last.getChildAt(last.getChildCount() - fromEnd).findViewById(R.id.bt_seal);
	}

	static String pagerName(MainActivity main, int kind) {
		ViewFlipper pager = (ViewFlipper) home(main).getView().findViewById(R.id.vf_seal_select);
		// findViewWithTag compares with equals against the Integer boxed from kind, so the seal
		// buttons must carry Integer tags; the name label is reached as a sibling through the
		// button's parent.
		View seal = pager.findViewWithTag(kind);
		return ((TextView) ((View) seal.getParent()).findViewById(R.id.txt_name)).getText().toString();
	}

	@Test
	public void sortMovesTheFirstSealDown() throws Exception {
		MainActivity main = startHome();
		lastPageIcon(main, 2).performClick();
		// Popping the started intent here lets it serve twice: to build the sort screen and,
		// later, to route its result back under the same request code.
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		SealSortActivity sort = Robolectric.buildActivity(SealSortActivity.class, open.intent).setup().get();
		ListView list = (ListView) sort.findViewById(R.id.list_seal);
		// getView builds a fresh row only to pass as the clicked view; the selection itself comes
		// from position 1, which the arrow then moves down one step.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		sort.findViewById(R.id.arrow_down_btn).performClick();
		sort.findViewById(R.id.btn_save).performClick();
		assertTrue(sort.isFinishing());
		// The data intent is null, so only the result code reaches MainActivity; the pager is read
		// only after this call.
		shadowOf(main).receiveResult(open.intent, shadowOf(sort).getResultCode(), null);

		ViewFlipper pager = (ViewFlipper) home(main).getView().findViewById(R.id.vf_seal_select);
		ViewGroup first = (ViewGroup) pager.getChildAt(0);
		// getTag returns an Object, so these checks pass only if the tags are Integers equal to 2
		// and 1, with the seal tagged 2 now first.
		assertEquals(2, first.getChildAt(0).findViewById(R.id.bt_seal).getTag());
		assertEquals(1, first.getChildAt(1).findViewById(R.id.bt_seal).getTag());
	}

	@Test
	public void renameACustomSeal() throws Exception {
		MainActivity main = startHome();
		lastPageIcon(main, 1).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		SealRenameActivity rename = Robolectric.buildActivity(SealRenameActivity.class, open.intent).setup().get();
		ViewGroup rows = (ViewGroup) rename.findViewById(R.id.ll_list);
		assertEquals(6, rows.getChildCount());
		((EditText) rows.getChildAt(0).findViewById(R.id.txt_name)).setText("おでかけ");
		rename.findViewById(R.id.btn_save).performClick();
		assertTrue(rename.isFinishing());
		shadowOf(main).receiveResult(open.intent, shadowOf(rename).getResultCode(), null);
		// The first rename row is expected to be the seal whose pager tag is 27.
		assertEquals("おでかけ", pagerName(main, 27));

		// an empty name is refused and nothing is saved
		lastPageIcon(main, 1).performClick();
		// The earlier intent was already consumed, so the second click's intent is popped afresh.
		open = shadowOf(main).getNextStartedActivityForResult();
		rename = Robolectric.buildActivity(SealRenameActivity.class, open.intent).setup().get();
		((EditText) ((ViewGroup) rename.findViewById(R.id.ll_list)).getChildAt(1).findViewById(R.id.txt_name)).setText("");
		rename.findViewById(R.id.btn_save).performClick();
		// Only the screen staying open is checked; the stored names are not read again.
		assertTrue(!rename.isFinishing());
	}
}
