/*
 * Checks day navigation and child choice on the home tab, using HomeSealTest helpers to start the
 * app with one child and to drag a seal. The test moves back a day and records a sleep seal at
 * 8:00. It moves forward to see the row empty, returns through the date picker to see the seal
 * again, and jumps back to today. It then inserts a second child and picks it in the child dialog.
 * AppState.today and AppState.current are static state that the assertions read after each step.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.drag;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.home;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.pagerSeal;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.row;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/** Job 8: previous, next, now and the date picker change the day; the child dialog changes the child. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeDayTest {

	/**
	 * Counts the seal views in the seal_hour cell of a timeline row; row() scrolls that row into
	 * view first.
	 */
	static int sealsAt(MainActivity main, int index) {
		return ((ViewGroup) row(main, index).findViewById(R.id.seal_hour)).getChildCount();
	}

	/**
	 * Reads the text of a TextView in the home fragment's layout by its id.
	 */
	static String text(MainActivity main, int id) {
		return ((TextView) home(main).getView().findViewById(id)).getText().toString();
	}

	@Test
	public void changeTheDayThenTheChild() throws Exception {
		MainActivity main = startHome();
		// Row index of 8:00, since every hour takes cellsPerHour rows; with 4 cells per hour this
		// is row 32.
		int eight = 8 * HomeFragment.cellsPerHour;
		// Today's label, kept to compare after moving away and back.
		String today = text(main, R.id.txt_date);
		View view = home(main).getView();

		view.findViewById(R.id.btn_date_pre).performClick();
		assertEquals(1, CalendarUtils.daysBetween(AppState.today, AppState.current));
		assertNotEquals(today, text(main, R.id.txt_date));
		assertEquals(View.INVISIBLE, view.findViewById(R.id.img_today).getVisibility());
		// Kind 4 is the sleep seal, recorded on drop without a dialog.
		drag(main, pagerSeal(main, 4), row(main, eight));
		assertEquals(1, sealsAt(main, eight));

		view.findViewById(R.id.btn_date_next).performClick();
		assertEquals(today, text(main, R.id.txt_date));
		assertEquals(0, sealsAt(main, eight));

		// the date picker goes back to the day with the seal
		view.findViewById(R.id.l_yeardate).performClick();
		// Cloned, so subtracting a day leaves AppState.today unchanged.
		Calendar yesterday = (Calendar) AppState.today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, and updateDate takes the same zero-based month, so it is
		// passed through unchanged.
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the date change reach the timeline before the seals are
		// counted.
		ShadowLooper.idleMainLooper();
		assertEquals(1, sealsAt(main, eight));

		view.findViewById(R.id.btn_now).performClick();
		assertEquals(0, CalendarUtils.daysBetween(AppState.today, AppState.current));
		assertEquals(View.VISIBLE, view.findViewById(R.id.img_today).getVisibility());

		// a second child, chosen in the child dialog
		SickNoteDatabase.getInstance().executeWrite(
				"INSERT INTO child VALUES (null, 'そら', 1, '2023-01-01', 0, null, 0, 0, null, null)");
		view.findViewById(R.id.btn_select_child).performClick();
		ListView names = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The test does not fix the order of names in the dialog, so the index of そら is looked up
		// as 0 or 1.
		int sora = names.getAdapter().getItem(0).equals("そら") ? 0 : 1;
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sora);
		assertEquals("そら", text(main, R.id.txt_nickname));
		// The new child gets id 2 because startHome inserted the first child just before it.
		assertEquals(2, AppState.getSelectedChildId());
	}
}
