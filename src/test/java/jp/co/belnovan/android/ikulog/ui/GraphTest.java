/*
 * Works the graph tab's four graphs: milk and nursing totals per day with averages, sleep spans
 * cut at midnight, each day's highest fever with neighbours beyond the shown days, and the growth
 * chart with its height/weight entry screen. Each test seeds records through CalendarTest.start
 * and seal. graph switches the inner TabHost and returns the shown graph's content view. weekDay
 * and fromToday build dates relative to this week's Sunday or to today, so the tests hold on any
 * run day; GraphRulesTest reuses these helpers.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.CalendarTest.seal;
import static jp.co.belnovan.android.ikulog.ui.CalendarTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.parts.GraphFeverView;
import jp.co.belnovan.android.ikulog.parts.GraphGrowing1View;
import jp.co.belnovan.android.ikulog.parts.GraphView;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/** Jobs 10 to 13: the milk, sleep, fever and growth graphs of the graph tab, and height/weight entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GraphTest {

	/** "yyyy-MM-dd HH:mm:ss" of the day that is days after today's week's Sunday (the graphs' week start). */
	static String weekDay(int days, int hour, int minute) {
		Calendar day = CalendarUtils.getNowTruncated(2);
		// getWeekIndex gives today's offset from Sunday; subtracting it reaches this week's Sunday
		// before days is added. On a Wednesday with index 3, weekDay(-7, ...) gives last week's
		// Sunday.
		day.add(Calendar.DATE, days - CalendarUtils.getWeekIndex(day));
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		return CalendarUtils.formatDate(day, "yyyy-MM-dd HH:mm:ss");
	}

	/** The same for a day counted from today. */
	static String fromToday(int days, int hour) {
		Calendar day = CalendarUtils.getNowTruncated(2);
		day.add(Calendar.DATE, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		return CalendarUtils.formatDate(day, "yyyy-MM-dd HH:mm:ss");
	}

	/** The graph tab with its graph tab number shown; returns the shown graph's view. */
	static View graph(MainActivity main, int tab) {
		// The TabHost sits inside the graph fragment's view; idling after setCurrentTab lets the
		// switch finish before R.id.content is looked up again from the fragment.
		TabHost tabs = (TabHost) main.getCurrentFragment().getView().findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(tab);
		ShadowLooper.idleMainLooper();
		return main.getCurrentFragment().getView().findViewById(R.id.content);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void milkGraphSumsBottlesAndNursingPerDayWithAverages() throws Exception {
		MainActivity main = start(2, "2025-03-10", 2,
				seal(3, weekDay(-7, 6, 0), 120, 0),
				seal(3, weekDay(-7, 18, 0), 80, 0),
				seal(2, weekDay(-7, 9, 0), 10, 1),
				seal(2, weekDay(-7, 13, 0), 15, 2),
				seal(3, weekDay(-5, 7, 0), 100, 0),
				seal(2, weekDay(-5, 8, 0), 5, 1),
				seal(2, weekDay(-5, 12, 0), 4, 0), // both sides: in the day's total only
				seal(3, weekDay(0, 7, 0), 60, 0));
		View root = graph(main, 0);
		// This week has only the 60 ml bottle on Sunday, so the average is 60ml; btn_date_pre then
		// steps back one week.
		assertEquals("60ml", text(root, R.id.txt_milk_ave));
		root.findViewById(R.id.btn_date_pre).performClick();

		// Nursing values 1 and 2 show on the right and left sides, each time counted once, and the
		// sum row adds them: 10 + 15 is 25 minutes in 2 sessions.
		assertEquals("10分\n1回", text(root, R.id.txt_n_sun_right));
		assertEquals("15分\n1回", text(root, R.id.txt_n_sun_left));
		assertEquals("25分\n2回", text(root, R.id.txt_n_sun_sum));
		assertEquals("5分\n1回", text(root, R.id.txt_n_tue_right));
		assertEquals("\n", text(root, R.id.txt_n_tue_left));
		// Tuesday holds 5 minutes on the right and 4 with side 0, which appear only in the sum: 9
		// minutes in 2 sessions, with the left cell showing just "\n".
		assertEquals("9分\n2回", text(root, R.id.txt_n_tue_sum));
		assertEquals("\n", text(root, R.id.txt_n_mon_sum));
		GraphView sunday = (GraphView) root.findViewById(R.id.l_sun);
		GraphView tuesday = (GraphView) root.findViewById(R.id.l_tue);
		assertEquals(200, sunday.amount);
		assertEquals(100, tuesday.amount);
		// Tuesday's maxAmount is 200, Sunday's total and the week's largest day.
		assertEquals(200, tuesday.maxAmount);
		// Days without records are left out of the averages: (200 + 100) / 2 and (25 + 9) / 2.
		assertEquals("150ml", text(root, R.id.txt_milk_ave));
		assertEquals("17分", text(root, R.id.txt_nurse_ave));
		// The year label comes from the shown week's Sunday.
		assertEquals(weekDay(-7, 0, 0).substring(0, 4) + "年", text(root, R.id.txt_year1));

		root.findViewById(R.id.btn_date_next).performClick();
		assertEquals("60ml", text(root, R.id.txt_milk_ave));
		// This week has no nursing records, so the nursing average shows 0分.
		assertEquals("0分", text(root, R.id.txt_nurse_ave));
	}

	@Test
	public void sleepGraphSplitsAtMidnightAndTrimsOverlaps() throws Exception {
		MainActivity main = start(2, "2025-03-10", 2,
				seal(4, weekDay(-1, 23, 0), 0, 0),
				seal(5, weekDay(0, 5, 0), 0, 0),
				seal(4, weekDay(0, 13, 0), 0, 0),
				seal(5, weekDay(0, 15, 0), 0, 0),
				seal(4, weekDay(0, 21, 0), 0, 0),
				seal(5, weekDay(1, 6, 30), 0, 0),
				// A second wake pairs with the same sleep: only its half hour past 6:30 counts.
				seal(5, weekDay(1, 7, 0), 0, 0),
				seal(4, weekDay(6, 22, 0), 0, 0),
				seal(5, weekDay(7, 6, 0), 0, 0));
		View root = graph(main, 1);
		// Sunday takes 0:00 to 5:00 from Saturday's 23:00 sleep, 13:00 to 15:00, and 21:00 to
		// midnight from the sleep ending Monday 6:30: 5 + 2 + 3 = 10 hours. Monday takes 6.5 hours
		// plus the half hour to the second wake, 7 hours.
		assertEquals("10時間\n00分", text(root, R.id.txt_sun_sum));
		assertEquals("7時間\n00分", text(root, R.id.txt_mon_sum));
		assertEquals("", text(root, R.id.txt_tue_sum));
		// Saturday 22:00 to midnight gives 2 hours; the remaining 6 hours to 6:00 belong to next
		// week's Sunday, checked after btn_date_next.
		assertEquals("2時間\n00分", text(root, R.id.txt_sta_sum));

		root.findViewById(R.id.btn_date_next).performClick();
		assertEquals("6時間\n00分", text(root, R.id.txt_sun_sum));
	}

	@Test
	public void feverGraphShowsEachDaysHighestAndTheNeighboursBeyondTheEdges() throws Exception {
		MainActivity main = start(2, "2025-03-10", 2,
				seal(1, fromToday(-3, 20), 379, 0),
				seal(1, fromToday(-2, 8), 375, 0),
				seal(1, fromToday(-2, 20), 384, 0),
				seal(1, fromToday(0, 9), 368, 0),
				seal(1, fromToday(2, 7), 365, 0));
		View root = graph(main, 2);
		// The shown days are two days back to today: 38.4 is the higher of two readings on day 1,
		// day 2 has no reading and shows "  ℃", and day 3 shows 36.8.
		assertEquals("38.4℃", text(root, R.id.txt_degree_day1));
		assertEquals("  ℃", text(root, R.id.txt_degree_day2));
		assertEquals("36.8℃", text(root, R.id.txt_degree_day3));
		GraphFeverView view = (GraphFeverView) root.findViewById(R.id.view_line_graph);
		assertEquals(3, view.entries.size());
		// The reading from three days back (379) and the one two days ahead (365) are kept as
		// neighbours beyond the shown days.
		assertEquals(379, view.leftEntry.rank);
		assertEquals(365, view.rightEntry.rank);

		root.findViewById(R.id.btn_date_next).performClick();
		// One step forward shows yesterday to tomorrow, so today's 36.8 moves to day 2, 384 from
		// two days back becomes the left neighbour, and 365 stays on the right.
		assertEquals("36.8℃", text(root, R.id.txt_degree_day2));
		assertEquals(1, view.entries.size());
		assertEquals(384, view.leftEntry.rank);
		assertEquals(365, view.rightEntry.rank);
	}

	@Test
	public void growthGraphUsesTheAgeBandChartAndHeightWeightEntriesChangeIt() throws Exception {
		Calendar dob = CalendarUtils.getNowTruncated(2);
		dob.add(Calendar.MONTH, -14);
		MainActivity main = start(2, CalendarUtils.formatDate(dob, "yyyy-MM-dd"), 1);
		View root = graph(main, 3);
		GraphGrowing1View chart = (GraphGrowing1View) root.findViewById(R.id.view_graph1);
		// A child fourteen months old gets band 2; its chart image is loaded and has no records
		// yet.
		assertEquals(2, chart.ageGroup);
		assertNotNull(chart.image);
		assertEquals(0, chart.records.size());

		root.findViewById(R.id.img_add_heiwei).performClick();
		IntentForResult toEntry = shadowOf(main).getNextStartedActivityForResult();
		HeightWeightActivity entry = Robolectric.buildActivity(HeightWeightActivity.class, toEntry.intent).setup().get();
		EditText height = (EditText) entry.findViewById(R.id.txt_height);
		EditText weight = (EditText) entry.findViewById(R.id.txt_weight);
		height.setText("75.3");
		// Height allows one decimal, so the appended 5 is refused and "75.3" stays.
		height.append("5"); // a second decimal is refused
		weight.setText("9.125");
		assertEquals("75.3", height.getText().toString());
		entry.findViewById(R.id.btn_regist).performClick();
		// The first save asks for confirmation; after the positive button, the entry screen's
		// result is RESULT_OK.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());

		// The same day again changes its row; another day adds one.
		weight.setText("9.5");
		entry.findViewById(R.id.btn_regist).performClick();
		entry.findViewById(R.id.txt_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Moves the date to the day after birth, so the 51 cm entry, made without a weight, adds a
		// new row.
		dob.add(Calendar.DATE, 1);
		picker.updateDate(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		height.setText("51");
		entry.findViewById(R.id.btn_regist).performClick();
		TableLayout table = (TableLayout) entry.findViewById(R.id.tbl_hw);
		// The table shows a header row and two entry rows: today's updated row first, then the
		// older one, with 51 shown as 51.0cm and an empty weight.
		assertEquals(3, table.getChildCount());
		assertEquals("75.3cm", text(table.getChildAt(1), R.id.txt_height));
		assertEquals("9.500kg", text(table.getChildAt(1), R.id.txt_weight));
		assertEquals("51.0cm", text(table.getChildAt(2), R.id.txt_height));
		assertEquals("", text(table.getChildAt(2), R.id.txt_weight));

		shadowOf(main).receiveResult(toEntry.intent, Activity.RESULT_OK, null);
		// Once main gets the result, the chart reloads both records, oldest first: height 51 cm is
		// stored as 510 and weight 9.5 kg as 9500.
		assertEquals(2, chart.records.size());
		assertEquals(510, chart.records.get(0).height);
		assertEquals(9500, chart.records.get(1).weight);

		// Deleting row 2 after confirming leaves the header and one row; handing the result back
		// again leaves the chart with one record.
		table.getChildAt(2).findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, table.getChildCount());
		shadowOf(main).receiveResult(toEntry.intent, Activity.RESULT_OK, null);
		assertEquals(1, chart.records.size());
	}
}
