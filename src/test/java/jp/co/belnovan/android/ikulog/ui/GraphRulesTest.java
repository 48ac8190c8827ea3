/*
 * Pins down smaller rules behind the graphs and the calendar, using the scene builders of
 * CalendarTest (start, seal) and GraphTest (fromToday, graph, text). It covers the decimal input
 * filter, weight kept in grams, which growth band and records the chart takes, when fever points
 * are joined, and how the calendar marks today and neighbouring months. Dates are built back from
 * now through born, so ages stay the same on whatever day the tests run. draw measures, lays out
 * and draws a view into a bitmap.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.CalendarTest.seal;
import static jp.co.belnovan.android.ikulog.ui.CalendarTest.start;
import static jp.co.belnovan.android.ikulog.ui.GraphTest.fromToday;
import static jp.co.belnovan.android.ikulog.ui.GraphTest.graph;
import static jp.co.belnovan.android.ikulog.ui.GraphTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.parts.DecimalInputFilter;
import jp.co.belnovan.android.ikulog.parts.GraphFeverView;
import jp.co.belnovan.android.ikulog.parts.GraphGrowing1View;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/** The rules the calendar and the graphs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GraphRulesTest {

	/**
	 * Returns, as yyyy-MM-dd, the date that many years and months before getNowTruncated(2).
	 */
	private static String born(int years, int months) {
		Calendar dob = CalendarUtils.getNowTruncated(2);
		dob.add(Calendar.YEAR, -years);
		dob.add(Calendar.MONTH, -months);
		return CalendarUtils.formatDate(dob, "yyyy-MM-dd");
	}

	@Test
	public void decimalInputKeepsThreeIntegerDigitsItsDecimalsAndNoLeadingZero() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		// With DecimalInputFilter(1): "0.5" is refused whole and leaves the field empty, a fourth
		// integer digit is refused, and after "12." only one decimal is kept, so appending 3 then
		// 4 gives "12.3".
		field.setFilters(new InputFilter[] {new DecimalInputFilter(1)});
		field.setText("0.5");
		assertEquals("", field.getText().toString());
		field.setText("123");
		field.append("4");
		assertEquals("123", field.getText().toString());
		field.setText("12.");
		field.append("3");
		field.append("4");
		assertEquals("12.3", field.getText().toString());
	}

	@Test
	public void weightIsStoredToTheGram() throws Exception {
		start(2, born(1, 0), 1);
		HeightWeightActivity entry = Robolectric.buildActivity(HeightWeightActivity.class).setup().get();
		((EditText) entry.findViewById(R.id.txt_weight)).setText("4.002");
		entry.findViewById(R.id.btn_regist).performClick();
		// "4.002" kg is stored as the integer 4002, in grams, and the table shows it back with
		// three decimals.
		assertEquals(4002, SickNoteDatabase.getInstance().queryForInt("SELECT weight FROM height_weight"));
		TableLayout table = (TableLayout) entry.findViewById(R.id.tbl_hw);
		assertEquals("4.002kg", text(table.getChildAt(1), R.id.txt_weight));
	}

	@Test
	public void growthChartFollowsAgeBandAndSexAndKeepsToTheBandsSpan() throws Exception {
		String dob = born(11, 0);
		Calendar at3 = CalendarUtils.parseDate(dob, "yyyy-MM-dd");
		at3.add(Calendar.YEAR, 3);
		// Born eleven years back, with one record dated at age three (950, 14000) and one 30 days
		// back (1400, 32000); the chart picks band 5 and keeps only the age-three record.
		MainActivity main = start(2, dob, 2,
				String.format("INSERT INTO height_weight VALUES (null, 1, '%s', 950, 14000)", CalendarUtils.formatDate(at3, "yyyy-MM-dd")),
				String.format("INSERT INTO height_weight VALUES (null, 1, '%s', 1400, 32000)", fromToday(-30, 0).substring(0, 10)));
		GraphGrowing1View chart = (GraphGrowing1View) graph(main, 3).findViewById(R.id.view_graph1);
		assertEquals(5, chart.ageGroup);
		assertEquals(1, chart.records.size());
		assertEquals(950, chart.records.get(0).height);
		// Drawing the chart at phone size checks that onDraw runs on these records without
		// throwing.
		draw(chart);

		// Turns the child into a boy born three months back; showing graph 0 and then graph 3
		// reloads the chart, which then picks band 0.
		SickNoteDatabase.getInstance().executeWrite(String.format("UPDATE child SET sex=1, dob='%s'", born(0, 3)));
		graph(main, 0);
		chart = (GraphGrowing1View) graph(main, 3).findViewById(R.id.view_graph1);
		assertEquals(0, chart.ageGroup);
	}

	@Test
	public void feverNeighboursFurtherThanTwoDaysAreNotJoined() throws Exception {
		// Readings: 390 five days back at 20:00, and 372 and 376 two days back; that day's
		// highest, 37.6℃, shows on day 1, and the reading five days back is too far away to be
		// kept as a neighbour.
		View root = graph(start(2, born(1, 0), 2,
				seal(1, fromToday(-5, 20), 390, 0),
				seal(1, fromToday(-2, 8), 372, 0),
				seal(1, fromToday(-2, 9), 376, 0)), 2);
		GraphFeverView view = (GraphFeverView) root.findViewById(R.id.view_line_graph);
		assertEquals(2, view.entries.size());
		assertNull(view.leftEntry);
		assertNull(view.rightEntry);
		assertEquals("37.6℃", text(root, R.id.txt_degree_day1));
		draw(view);
	}

	@Test
	public void calendarMarksTodayAndGreysTheNeighbouringMonths() throws Exception {
		View root = start(1, born(1, 0), 2).getCurrentFragment().getView();
		Calendar first = CalendarUtils.getNowTruncated(2);
		first.set(Calendar.DATE, 1);
		// Today's grid cell is the weekday index of the 1st plus today's date minus 1: if the 1st
		// has index 3 and today is the 10th, index 12 lands in table row 1 + 12 / 7 = 2, column 12
		// % 7 = 5.
		int index = CalendarUtils.getWeekIndex(first) + CalendarUtils.getNowTruncated(2).get(Calendar.DATE) - 1;
		TableLayout table = (TableLayout) root.findViewById(R.id.tbl_calendar);
		ViewGroup today = (ViewGroup) ((ViewGroup) table.getChildAt(1 + index / 7)).getChildAt(index % 7);
		assertEquals(Color.WHITE, ((TextView) today.findViewById(R.id.txt_day)).getCurrentTextColor());
		assertEquals(View.VISIBLE, today.findViewById(R.id.img_day).getVisibility());
		// Row 6, column 6 is cell 41 of the 42-cell grid; a month starts at index 6 at most and
		// has at most 31 days, so its last day is cell 36 at most and this cell always belongs to
		// the next month.
		View last = ((ViewGroup) table.getChildAt(6)).getChildAt(6);
		assertEquals(Color.LTGRAY, ((ColorDrawable) last.getBackground()).getColor());
	}

	/** Draws the view as the screen would, at a phone graph's size. */
	private static void draw(View view) {
		// Measures exactly and lays out at 480x400, then draws onto a bitmap of the same size, so
		// the view's drawing code runs with real dimensions.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 400);
		view.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
	}
}
