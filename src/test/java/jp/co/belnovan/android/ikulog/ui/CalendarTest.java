/*
 * Drives the calendar tab of MainActivity through one long scenario. It covers the month picker,
 * the grid's day colors and markers, the memo list and its editor, the month's sick list and its
 * month button, a swipe back, and a tap that opens a day on the home tab. start builds the
 * database and launches the activity, and seal writes seal rows. mayCell locates the grid cell for
 * a May 2026 day, and touch sends a horizontal drag. Results from the activities it starts are fed
 * back with receiveResult.
 */
package jp.co.belnovan.android.ikulog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.MemoPhotoFiles;

/** Job 9: the month calendar, its memo list, the month's sick list, the month picker, swipes and a tapped day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CalendarTest {

	/** A fresh database holding child 1 (born on dob, sex 1 boy or 2 girl) and the given rows; MainActivity started on the tab. */
	static MainActivity start(int tab, String dob, int sex, String... sql) throws Exception {
		// FreshDatabase.open replaces the store, so rows from earlier tests are gone before the
		// child is inserted.
		SickNoteDatabase db = FreshDatabase.open(RuntimeEnvironment.getApplication());
		db.executeWrite(String.format("INSERT INTO child VALUES (1, 'はな', %d, '%s', 0, null, 0, 0, null, null)", sex, dob));
		// The selection is written before MainActivity is built, so the screen opens on child 1.
		db.executeWrite("UPDATE app SET selected_child_id=1");
		for (String s : sql) {
			db.executeWrite(s);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(tab);
		// Lets the tab switch and any posted work finish, so the fragment's view exists when the
		// caller looks.
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** A seal of child 1 at "yyyy-MM-dd HH:mm:ss", with value and value2 (the nursing side). */
	static String seal(int kind, String time, int value, int value2) {
		// The time fills two columns, the child id is fixed at 1, and the last three columns are
		// null.
		return String.format("INSERT INTO seal_data VALUES (null, %d, 1, '%s', '%s', %d, %d, null, null, null)",
				kind, time, time, value, value2);
	}

	/** The grid cell of a May 2026 day: the grid starts on Sunday 26 April, under the weekday row. */
	private static ViewGroup mayCell(View root, int day) {
		TableLayout table = (TableLayout) root.findViewById(R.id.tbl_calendar);
		// The grid starts on Sunday 26 April, so 1 May sits at index 5 and day d at d + 4. For
		// example, day 7 gives index 11: row 1 + 11 / 7 = 2 (row 0 is the weekday header) and
		// column 11 % 7 = 4, a Thursday.
		int index = day + 4;
		return (ViewGroup) ((ViewGroup) table.getChildAt(1 + index / 7)).getChildAt(index % 7);
	}

	private static String yearMonth(View root) {
		return ((TextView) root.findViewById(R.id.txt_year_month)).getText().toString();
	}

	/**
	 * Drags from x1 to x2 at a fixed y over gap milliseconds, with one move halfway.
	 */
	private static void touch(View v, float x1, float x2, long gap) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + gap / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + gap, MotionEvent.ACTION_UP, x2, 20, 0));
	}

	@Test
	public void monthGridMarksHolidaysSealsAndPhotosAndLeadsToMemoSickListAndDay() throws Exception {
		// The child is a girl born in March 2025. There is a kind 1 seal on 7 May, and kind 24
		// rows on 20 May (value 5) and 2 June (value 1), which the sick list shows later.
		MainActivity main = start(1, "2025-03-10", 2,
				seal(1, "2026-05-07 08:00:00", 380, 0),
				seal(24, "2026-05-20 10:00:00", 5, 0),
				seal(24, "2026-06-02 10:00:00", 1, 0));
		DailyRecord memo = new DailyRecord();
		memo.childId = 1;
		// createDate takes a zero-based month, 4 for May, while saveMemoPhoto below is given 5 for
		// the same month. Both mark 8 May, as the cell checks show.
		memo.setDate(CalendarUtils.createDate(2026, 4, 8));
		memo.note = "はじめての\nおかゆ";
		SickNoteDatabase.getInstance().insertCareMemo(memo);
		File photo = new File(main.getFilesDir(), "memo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// An 8×8 JPEG is enough to serve as the memo photo.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		MemoPhotoFiles.saveMemoPhoto(Uri.fromFile(photo), 2026, 5, 8);

		// The month picker brings May 2026.
		View root = main.getCurrentFragment().getView();
		root.findViewById(R.id.txt_year_month).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(picker).getView()).updateDate(2026, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2026年5月", yearMonth(root));

		int red = main.getColor(R.color.red);
		// The 6th is expected in red and the 9th, a Saturday, in blue; the 7th, a Thursday, has
		// its number in a color other than red.
		assertEquals(red, ((TextView) mayCell(root, 6).findViewById(R.id.txt_day)).getCurrentTextColor());
		assertEquals("7", ((TextView) mayCell(root, 7).findViewById(R.id.txt_day)).getText().toString());
		assertTrue(red != ((TextView) mayCell(root, 7).findViewById(R.id.txt_day)).getCurrentTextColor());
		assertEquals(main.getColor(R.color.blue), ((TextView) mayCell(root, 9).findViewById(R.id.txt_day)).getCurrentTextColor());
		// The 7th has the seal. The 8th has the memo and the photo but no seal, and it shows the
		// day marker and a background picture.
		assertEquals(View.VISIBLE, mayCell(root, 7).findViewById(R.id.img_seal).getVisibility());
		assertEquals(View.INVISIBLE, mayCell(root, 8).findViewById(R.id.img_seal).getVisibility());
		assertEquals(View.VISIBLE, mayCell(root, 8).findViewById(R.id.img_day).getVisibility());
		assertNotNull(((ImageView) mayCell(root, 8).findViewById(R.id.img_back)).getDrawable());

		// The memo row opens the memo editor for its day; saving there redraws the list.
		ListView memos = (ListView) root.findViewById(R.id.lst_memo);
		assertEquals(1, memos.getAdapter().getCount());
		View row = memos.getAdapter().getView(0, null, memos);
		// The newline in the note shows as a space in the list row.
		assertEquals("はじめての おかゆ", ((TextView) row.findViewById(R.id.txt_memo)).getText().toString());
		row.performClick();
		IntentForResult toMemo = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MemoEditActivity.class.getName(), toMemo.intent.getComponent().getClassName());
		MemoEditActivity edit = Robolectric.buildActivity(MemoEditActivity.class, toMemo.intent).setup().get();
		((EditText) edit.findViewById(R.id.txt_memo)).setText("よく食べた");
		edit.findViewById(R.id.btn_save).performClick();
		// The editor's result code is passed back to MainActivity, whose result handling redraws
		// the list.
		shadowOf(main).receiveResult(toMemo.intent, shadowOf(edit).getResultCode(), null);
		row = memos.getAdapter().getView(0, null, memos);
		assertEquals("よく食べた", ((TextView) row.findViewById(R.id.txt_memo)).getText().toString());

		// The month's sick list shows the diagnoses; going a month on there moves the calendar too.
		root.findViewById(R.id.txt_month_sick).performClick();
		IntentForResult toSick = shadowOf(main).getNextStartedActivityForResult();
		MonthSickActivity sick = Robolectric.buildActivity(MonthSickActivity.class, toSick.intent).setup().get();
		ListView list = (ListView) sick.findViewById(R.id.lv_month_sick);
		assertEquals(1, list.getAdapter().getCount());
		// Only the 20 May kind-24 row falls in May; its value 5 reads as this diagnosis, with two
		// spaces after the date.
		assertEquals("5/20  インフルエンザ", list.getAdapter().getItem(0));
		sick.findViewById(R.id.btn_date_next).performClick();
		// The next month shows the 2 June row with value 1, and the screen has already set
		// RESULT_OK for the calendar to follow.
		assertEquals("6/2  かぜ症候群", list.getAdapter().getItem(0));
		assertEquals(Activity.RESULT_OK, shadowOf(sick).getResultCode());
		shadowOf(main).receiveResult(toSick.intent, Activity.RESULT_OK, null);
		// Once fed back, that result moves the calendar to June.
		assertEquals("2026年6月", yearMonth(root));

		// A left-to-right swipe goes back to May; a tap on the 7th opens that day on the home tab.
		View flipper = root.findViewById(R.id.vf_calendar);
		// A 280-pixel drag to the right in 40 ms moves back one month.
		touch(flipper, 20, 300, 40);
		assertEquals("2026年5月", yearMonth(root));
		ShadowLooper.idleMainLooper();
		Rect cell = new Rect();
		Rect grid = new Rect();
		mayCell(root, 7).getGlobalVisibleRect(cell);
		flipper.getGlobalVisibleRect(grid);
		long t = SystemClock.uptimeMillis();
		// Touch coordinates are relative to the flipper, so the cell's center is shifted by the
		// flipper's own on-screen origin.
		float x = cell.centerX() - grid.left;
		float y = cell.centerY() - grid.top;
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point, 50 ms apart, with no movement between them.
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		// The tapped day becomes AppState.current, and the home tab is shown.
		assertTrue(CalendarUtils.isSameDay(CalendarUtils.createDate(2026, 4, 7), AppState.current));
		assertTrue(main.getCurrentFragment() instanceof HomeFragment);
	}
}
