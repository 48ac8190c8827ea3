/*
 * Checks HomeFragment's static mapping between a Calendar time and a timeline row, which depends
 * on the static cellsPerHour. It also checks that the period stored through PrefsStore decides how
 * many rows the home timeline builds. The first test sets cellsPerHour directly. The second stores
 * the period before each startHome, so the home screen reads it when it is created.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.home;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.startHome;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

/** The rules the home jobs rest on: time to row and back, and the 15/30-minute period from the setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeTimelineTest {

	static int index(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Only hour and minute should count toward the row; seconds are zeroed and the date is
		// fixed, so results do not depend on the current day.
		c.set(2026, Calendar.MARCH, 3, hour, minute, 0);
		return HomeFragment.timeToIndex(c);
	}

	@Test
	public void timesMapToRowsAndRowsBackToTheirStartTime() {
		HomeFragment.cellsPerHour = 2;
		assertEquals(0, index(0, 0));
		// With 2 cells per hour the row is hour * 2 + minute / 30: 10:29 gives 20 + 0 = 20, and
		// 10:30 gives 20 + 1 = 21.
		assertEquals(20, index(10, 29));
		assertEquals(21, index(10, 30));
		assertEquals(47, index(23, 59));
		HomeFragment.cellsPerHour = 4;
		// With 4 cells the row is hour * 4 + minute / 15: 10:14 gives 40, 10:37 gives 40 + 2 = 42,
		// and 23:59 gives 92 + 3 = 95.
		assertEquals(40, index(10, 14));
		assertEquals(42, index(10, 37));
		assertEquals(95, index(23, 59));
		for (int cells : new int[] { 2, 4 }) {
			HomeFragment.cellsPerHour = cells;
			for (int row = 0; row < 24 * cells; row++) {
				// Round trip: each row's start hour and minute offset must map back to that same
				// row under both periods.
				assertEquals(row, index(HomeFragment.hourFromIndex(row), HomeFragment.minuteOffset(row)));
			}
		}
	}

	@Test
	public void theStoredPeriodSetsTheRows() throws Exception {
		new PrefsStore(RuntimeEnvironment.getApplication()).setShare(15);
		MainActivity main = startHome();
		ViewGroup rows = (ViewGroup) home(main).getView().findViewById(R.id.ll_timeline);
		// A stored 15 gives 24 * 4 = 96 rows, and row 5 is hour 1 with offset 15.
		assertEquals(96, rows.getChildCount());
		assertEquals("1:15", ((TextView) rows.getChildAt(5).findViewById(R.id.txt_time)).getText().toString());
		assertEquals("1:00", ((TextView) rows.getChildAt(4).findViewById(R.id.txt_time)).getText().toString());

		new PrefsStore(RuntimeEnvironment.getApplication()).setShare(30);
		// The home screen is started again after the setting changes, since the period is read at
		// creation.
		main = startHome();
		rows = (ViewGroup) home(main).getView().findViewById(R.id.ll_timeline);
		assertEquals(48, rows.getChildCount());
		// A stored 30 gives 24 * 2 = 48 rows; row 5 is 5 / 2 = hour 2, in its second half, so
		// "2:30".
		assertEquals("2:30", ((TextView) rows.getChildAt(5).findViewById(R.id.txt_time)).getText().toString());
	}
}
