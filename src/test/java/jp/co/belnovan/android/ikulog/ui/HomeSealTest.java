/*
 * Provides home-tab helpers used by the other tests and checks seals on the timeline. startHome
 * opens the database, adds one child and shows MainActivity. row, drag, touch and longPressAndDrop
 * send touch events through the window to views scrolled into sight, and pagerSeal pages the seal
 * picker until a kind shows. detail stores the started intent in the static opened field, and save
 * returns the screen's result under that intent, so detail must come before save. The tests cover
 * recording seals by drag or widget intent, the dialogs some kinds ask, moving, editing and
 * deleting seals, each detail screen, and adding a diagnosis to past illnesses.
 */
package jp.co.belnovan.android.ikulog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import com.brivelor.cloud.storage.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.model.TimedRecord;
import jp.co.belnovan.android.ikulog.parts.DateTimePickerDialog;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.SealResources;

/** Jobs 3 and 4: seals dragged from the pager onto the timeline, then moved and thrown away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeSealTest {

	/** Starts the app with one child registered, on the home tab. */
	static MainActivity startHome() throws Exception {
		// A null intent gives MainActivity a plain launch with no widget extras.
		return startHome(null);
	}

	static MainActivity startHome(Intent intent) throws Exception {
		// The database is opened before the inserts below, which go through
		// SickNoteDatabase.getInstance().
		FreshDatabase.open(RuntimeEnvironment.getApplication());
		SickNoteDatabase.getInstance().executeWrite(
				"INSERT INTO child VALUES (null, 'はな', 2, '2025-04-01', 0, null, 0, 0, null, null)");
		// Selects child 1, the id the tests expect for the child inserted above.
		SickNoteDatabase.getInstance().executeWrite("UPDATE app SET selected_child_id = 1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs work posted during setup, so the home fragment is ready before the test reads it.
		ShadowLooper.idleMainLooper();
		return main;
	}

	static HomeFragment home(MainActivity main) {
		// The cast holds only while the home tab is the current fragment.
		return (HomeFragment) main.getCurrentFragment();
	}

	/** The timeline row for the given cell, scrolled into view. */
	static View row(MainActivity main, int index) {
		ViewGroup rows = (ViewGroup) home(main).getView().findViewById(R.id.ll_timeline);
		View row = rows.getChildAt(index);
		((ScrollView) home(main).getView().findViewById(R.id.sv_timeline)).scrollTo(0, row.getTop());
		ShadowLooper.idleMainLooper();
		return row;
	}

	/** Touches a view, moves the finger to the middle of target and lifts it, through the window. */
	static void drag(MainActivity main, View from, View target) {
		Rect start = new Rect();
		// Global visible rects are in window coordinates, the same space the dispatched events
		// use.
		from.getGlobalVisibleRect(start);
		Rect end = new Rect();
		target.getGlobalVisibleRect(end);
		// Events go to MainActivity.dispatchTouchEvent rather than to the views, so the window
		// routes them as it would a real finger.
		touch(main, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
		touch(main, MotionEvent.ACTION_MOVE, end.centerX(), end.centerY());
		touch(main, MotionEvent.ACTION_UP, end.centerX(), end.centerY());
		ShadowLooper.idleMainLooper();
	}

	static void touch(MainActivity main, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		main.dispatchTouchEvent(event);
		// The event is returned to MotionEvent's pool after dispatch.
		event.recycle();
	}

	/** Holds a finger on a recorded seal past the long-press time, then moves it to the middle of target and lifts it. */
	static void longPressAndDrop(MainActivity main, View seal, View target) {
		Rect at = new Rect();
		seal.getGlobalVisibleRect(at);
		touch(main, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY());
		// Advancing the clock past the long-press timeout, plus 500 ms, while the finger is down
		// lets the long-press callback fire before any move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		Rect to = new Rect();
		// This fails if the target is not on screen, since its centre would then be meaningless.
		assertTrue(target.getGlobalVisibleRect(to));
		touch(main, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		touch(main, MotionEvent.ACTION_UP, to.centerX(), to.centerY());
		ShadowLooper.idleMainLooper();
	}

	/** The pager's seal of the given kind, paging forward with the next button until it shows. */
	static View pagerSeal(MainActivity main, int kind) {
		ViewFlipper pager = (ViewFlipper) home(main).getView().findViewById(R.id.vf_seal_select);
		// Clicks next until the current page holds a view tagged with the boxed kind, with at most
		// as many clicks as there are pages; if the kind is never found, the method returns null.
		for (int i = 0; pager.getCurrentView().findViewWithTag(kind) == null && i < pager.getChildCount(); i++) {
			home(main).getView().findViewById(R.id.btn_seal_next).performClick();
			ShadowLooper.idleMainLooper();
		}
		return pager.getCurrentView().findViewWithTag(kind);
	}

	static List<BaseEntry> seals() {
		// The seals of the selected child for the single current day.
		return SickNoteDatabase.getInstance().getSealDataBetween(AppState.getSelectedChildId(), AppState.current, AppState.current);
	}

	static View recorded(MainActivity main, int index) {
		ViewGroup cell = (ViewGroup) row(main, index).findViewById(R.id.seal_hour);
		// The first seal view in the row's cell.
		return cell.getChildAt(0);
	}

	@Test
	public void dragSealsOntoHourRows() throws Exception {
		MainActivity main = startHome();
		int cells = HomeFragment.cellsPerHour;

		// sleep (kind 4) is recorded at once, at 8:00
		drag(main, pagerSeal(main, 4), row(main, 8 * cells));
		assertEquals(1, seals().size());
		assertEquals(8, seals().get(0).getDateCalendar().get(Calendar.HOUR_OF_DAY));
		// Index 3 of getSeals() is the definition the test expects for kind 4.
		assertEquals(SickNoteDatabase.getInstance().getSeals().get(3).name,
				((TextView) recorded(main, 8 * cells).findViewById(R.id.txt_name)).getText().toString());

		// the temperature asks a level first
		drag(main, pagerSeal(main, 1), row(main, 9 * cells + 1));
		// Nothing new is stored until a level is chosen in the dialog.
		assertEquals(1, seals().size());
		AlertDialog level = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(level).clickOnItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals(2, seals().size());
		BaseEntry fever = seals().get(1);
		assertEquals(1, fever.getKind());
		assertEquals(9, fever.getDateCalendar().get(Calendar.HOUR_OF_DAY));
		assertEquals(60 / cells, fever.getDateCalendar().get(Calendar.MINUTE));
		assertTrue(((ViewGroup) row(main, 9 * cells + 1).findViewById(R.id.seal_hour)).getChildCount() > 0);

		// nursing asks left, right or both, then the minutes
		drag(main, pagerSeal(main, 2), row(main, 10 * cells));
		AlertDialog nurse = ShadowAlertDialog.getLatestAlertDialog();
		nurse.findViewById(R.id.nurse_left).performClick();
		ListView minutes = (ListView) nurse.findViewById(R.id.listView1);
		// Picks the third minutes entry (position 2) through the ListView's item click.
		minutes.performItemClick(minutes.getAdapter().getView(2, null, minutes), 2, 2);
		ShadowLooper.idleMainLooper();
		BaseEntry nursing = seals().get(2);
		assertEquals(2, nursing.getKind());
		// The test expects choosing left to set priority 2.
		assertEquals(2, nursing.priority);
		assertFalse(nurse.isShowing());
		// The row shows "左", the rank and "分", for example "左10分".
		assertEquals("左" + nursing.rank + "分", content(main, 10 * cells));
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp") // room for the next row above the trash bar
	public void moveASealThenThrowItAway() throws Exception {
		MainActivity main = startHome();
		int cells = HomeFragment.cellsPerHour;
		drag(main, pagerSeal(main, 4), row(main, 8 * cells));

		// long press, then drop on the next row
		View seal = recorded(main, 8 * cells).findViewById(R.id.bt_seal);
		// getParent() is the timeline layout, and child 8 * cells + 1 is the cell just below the
		// seal.
		longPressAndDrop(main, seal, ((ViewGroup) row(main, 8 * cells).getParent()).getChildAt(8 * cells + 1));
		assertEquals(8, seals().get(0).getDateCalendar().get(Calendar.HOUR_OF_DAY));
		assertEquals(60 / cells, seals().get(0).getDateCalendar().get(Calendar.MINUTE));
		// The seal has left its old row.
		assertEquals(0, ((ViewGroup) row(main, 8 * cells).findViewById(R.id.seal_hour)).getChildCount());

		// a photo for it, through its detail screen
		SealDetailActivity detail = detail(main, 8 * cells + 1, SealDetailActivity.class);
		detail.findViewById(R.id.img_photo).performClick();
		HomeMemoTest.pickFromGallery(detail);
		save(main, detail);
		// The id is read before the seal is deleted, so the image check can still use it after
		// deletion.
		int id = seals().get(0).getId();
		assertTrue(SealResources.hasSealImage(id));

		// long press, then drop on the trash: the seal and its photo go
		seal = recorded(main, 8 * cells + 1).findViewById(R.id.bt_seal);
		longPressAndDrop(main, seal, main.findViewById(R.id.l_delete));
		assertEquals(0, seals().size());
		assertFalse(SealResources.hasSealImage(id));
		// The trash bar hides once the drop ends.
		assertEquals(View.GONE, main.findViewById(R.id.l_delete).getVisibility());
	}

	@Test
	public void editASealThenDeleteIt() throws Exception {
		MainActivity main = startHome();
		int cells = HomeFragment.cellsPerHour;
		drag(main, pagerSeal(main, 1), row(main, 9 * cells));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

		// tap: the temperature opens the pop-up value screen
		int level = seals().get(0).rank;
		recorded(main, 9 * cells).findViewById(R.id.bt_seal).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		SealDetailPopActivity detail = Robolectric.buildActivity(SealDetailPopActivity.class, open.intent).setup().get();
		detail.findViewById(R.id.txt_value).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		((EditText) detail.findViewById(R.id.txt_memo)).setText("ねつ");
		detail.findViewById(R.id.btn_change_datetime).performClick();
		DateTimePickerDialog time = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
		((TimePicker) time.findViewById(R.id.TimePicker)).setHour(14);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		detail.findViewById(R.id.btn_save).performClick();
		assertTrue(detail.isFinishing());
		// Handing the result back makes MainActivity redraw the timeline.
		shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);

		BaseEntry saved = seals().get(0);
		assertEquals("ねつ", saved.getNote());
		assertEquals(14, saved.getDateCalendar().get(Calendar.HOUR_OF_DAY));
		assertNotEquals(level, saved.rank);
		View moved = recorded(main, 14 * cells);

		// tap again, delete and confirm
		moved.findViewById(R.id.bt_seal).performClick();
		open = shadowOf(main).getNextStartedActivityForResult();
		detail = Robolectric.buildActivity(SealDetailPopActivity.class, open.intent).setup().get();
		detail.findViewById(R.id.txt_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
		assertEquals(0, seals().size());
		assertEquals(0, ((ViewGroup) row(main, 14 * cells).findViewById(R.id.seal_hour)).getChildCount());
	}

	@Test
	public void aWidgetTapRecordsItsSealForItsChild() throws Exception {
		// The widget intent names child 1 and seal kind 10.
		Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("KEY_CHILD_ID", 1).putExtra("KEY_SEAL_ID", 10);
		MainActivity main = startHome(tap);
		// FragmentUpdateTask waits in the background for the home tab, then records on the main thread
		CloudTestSupport.idleUntil(() -> !seals().isEmpty());
		assertEquals(1, seals().size());
		assertEquals(10, seals().get(0).getKind());
		Calendar now = Calendar.getInstance();
		// timeToIndex gives the row of the current time, where the widget's seal lands.
		View row = recorded(main, HomeFragment.timeToIndex(now));
		assertEquals(SealResources.getSealTitle(10), ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void aWidgetSleepSealAsksTheMinuteWithinItsCell() throws Exception {
		MainActivity main = startHome(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("KEY_CHILD_ID", 1).putExtra("KEY_SEAL_ID", 4));
		CloudTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog minutes = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = minutes.getListView();
		// There is one choice per minute of a cell, for example 15 when cellsPerHour is 4.
		assertEquals(60 / HomeFragment.cellsPerHour, list.getAdapter().getCount());
		String label = (String) list.getAdapter().getItem(1);
		shadowOf(minutes).clickOnItem(1);
		Calendar at = seals().get(0).getDateCalendar();
		// The chosen label must equal the saved time as "HH:mm".
		assertEquals(label, String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
	}

	/** Taps the seal on a row, lets edit act on its detail screen, saves and hands the result back. */
	static <T extends SealDetailActivity> T detail(MainActivity main, int row, Class<T> screen) {
		// Taps the first seal on the row and expects it to open the given screen class.
		recorded(main, row).findViewById(R.id.bt_seal).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(screen.getName(), open.intent.getComponent().getClassName());
		opened = open.intent;
		// setup() runs the screen with the exact intent sent, so its result matches the request.
		return Robolectric.buildActivity(screen, open.intent).setup().get();
	}

	/**
	 * Set by detail and read by save; it is separate from HomeMemoTest.opened.
	 */
	static Intent opened;

	static void save(MainActivity main, SealDetailActivity detail) {
		detail.findViewById(R.id.btn_save).performClick();
		// Returns the screen's result code under the intent that opened it.
		shadowOf(main).receiveResult(opened, shadowOf(detail).getResultCode(), null);
	}

	static String content(MainActivity main, int row) {
		// The txt_content text of the first seal on a row.
		return ((TextView) recorded(main, row).findViewById(R.id.txt_content)).getText().toString();
	}

	@Test
	public void eachKindOfDetailScreenEditsItsValue() throws Exception {
		MainActivity main = startHome();
		int cells = HomeFragment.cellsPerHour;

		// woke up: the time since the last sleep, on the row and on its screen
		drag(main, pagerSeal(main, 4), row(main, 8 * cells));
		drag(main, pagerSeal(main, 5), row(main, 10 * cells + 1));
		// Sleep at 8:00 and wake one cell after 10:00 gives 2 hours and 60 / cells minutes, for
		// example "2h15" with 4 cells.
		assertEquals("2h" + 60 / cells, content(main, 10 * cells + 1));
		SealDetailWakeupActivity wakeup = detail(main, 10 * cells + 1, SealDetailWakeupActivity.class);
		assertEquals("2時間" + 60 / cells + "分", ((TextView) wakeup.findViewById(R.id.txt_value)).getText().toString());

		// meal: free text
		drag(main, pagerSeal(main, 6), row(main, 12 * cells));
		SealDetailTextActivity meal = detail(main, 12 * cells, SealDetailTextActivity.class);
		((EditText) meal.findViewById(R.id.edt_value)).setText("おかゆ");
		save(main, meal);
		assertEquals("おかゆ", content(main, 12 * cells));

		// stool: one choice of a list
		drag(main, pagerSeal(main, 9), row(main, 13 * cells));
		// The stool seal asks a choice on drop; item 0 is taken before the detail screen opens.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		SealDetailListActivity stool = detail(main, 13 * cells, SealDetailListActivity.class);
		ListView choices = (ListView) stool.findViewById(R.id.list);
		choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
		save(main, stool);
		// The stool is the fourth seal of the day (index 3), and its index should match the choice
		// at position 2.
		assertEquals(2, ((jp.co.belnovan.android.ikulog.options.OptionBase) seals().get(3)).getIndex());

		// rash: several checks
		drag(main, pagerSeal(main, 16), row(main, 14 * cells));
		SealDetailCheckActivity rash = detail(main, 14 * cells, SealDetailCheckActivity.class);
		ViewGroup table = (ViewGroup) rash.findViewById(R.id.tbl_check);
		((ViewGroup) table.getChildAt(0)).getChildAt(0).performClick();
		((ViewGroup) table.getChildAt(0)).getChildAt(2).performClick();
		save(main, rash);
		// The test expects the first and third checks together to give rank 5.
		assertEquals(5, seals().get(4).rank);
	}

	@Test
	public void aDiagnosisIsAddedToThePastIllnessesOnce() throws Exception {
		MainActivity main = startHome();
		int cells = HomeFragment.cellsPerHour;
		// Two diagnosis seals (kind 24) with the same choice, item 6, at 8:00 and 9:00.
		for (int hour = 8; hour <= 9; hour++) {
			drag(main, pagerSeal(main, 24), row(main, hour * cells));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		}
		assertEquals(2, seals().size());
		List<TimedRecord> past = SickNoteDatabase.getInstance().getPastSicks(AppState.getSelectedChildId());
		// Both seals are stored, but only one past illness is added, with sickType 7 for choice 6.
		assertEquals(1, past.size());
		assertEquals(7, past.get(0).sickType);
	}
}
