/*
 * Checks the consult tab, tab 3 of MainActivity: which seal records its tables list, how the
 * highest temperature is marked, how the start and end pickers keep the period, and what the
 * doctor mail carries. startOnTab builds each scene. It opens a fresh database, inserts child 1
 * born fourteen months back and selects it, runs any extra SQL, and starts MainActivity on the
 * requested tab. Every controller it starts is kept in a static list and torn down after each
 * test.
 */
package jp.co.belnovan.android.ikulog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.startup.TutorialConsultActivity;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/** Job 14: the consult tab's summary of recorded seals, and the mail to the doctor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ConsultTest {

	/**
	 * Static so the static destroyStarted can reach it; startOnTab adds to it and destroyStarted
	 * empties it.
	 */
	private static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

	@After
	public void tearDown() {
		destroyStarted();
	}

	/** Ends the started MainActivities, whose timers would otherwise tick on into later tests. */
	public static void destroyStarted() {
		for (ActivityController<MainActivity> started : STARTED) {
			// Takes each controller through pause, stop and destroy in lifecycle order.
			started.pause().stop().destroy();
		}
		STARTED.clear();
	}

	/** A fresh database holding one girl born 14 months ago; returns the started MainActivity on the given tab. */
	public static MainActivity startOnTab(int tab, String... sql) throws Exception {
		SickNoteDatabase db = FreshDatabase.open(RuntimeEnvironment.getApplication());
		Calendar dob = CalendarUtils.getNowTruncated(2);
		dob.add(Calendar.MONTH, -14);
		// Inserts child 1, named はな, with the fourteen-months-back date as yyyy-MM-dd; the mail
		// test reads that age back as 1歳2か月.
		db.executeWrite(String.format("INSERT INTO child VALUES (1, 'はな', 2, '%s', 0, null, 0, 0, null, null)",
				CalendarUtils.formatDate(dob, "yyyy-MM-dd")));
		// Makes child 1 the selected child, whose records the tabs show.
		db.executeWrite("UPDATE app SET selected_child_id=1");
		// Extra statements run after the child row exists and before the activity starts, so the
		// first screen already sees them.
		for (String s : sql) {
			db.executeWrite(s);
		}
		ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
		STARTED.add(started);
		MainActivity main = started.get();
		// Switches tabs and then idles the looper so the fragment is in place before the caller
		// reads getCurrentFragment.
		main.selectTab(tab);
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** A seal record of child 1, days from today at the given hour. */
	static String seal(int kind, int days, int hour, int value) {
		// Shifts today by days and sets the hour; minutes and seconds stay as getNowTruncated(2)
		// left them.
		Calendar at = CalendarUtils.getNowTruncated(2);
		at.add(Calendar.DAY_OF_MONTH, days);
		at.set(Calendar.HOUR_OF_DAY, hour);
		String time = CalendarUtils.formatDate(at, "yyyy-MM-dd HH:mm:ss");
		// The same formatted time fills two columns; kind and value are the caller's, and the
		// third value ties the row to child 1.
		return String.format("INSERT INTO seal_data VALUES (null, %d, 1, '%s', '%s', %d, 0, null, null, null)",
				kind, time, time, value);
	}

	private static String table(View root, int id) {
		StringBuilder b = new StringBuilder();
		TableLayout t = (TableLayout) root.findViewById(id);
		// Row 0 is skipped; each later row becomes its cells' texts, each followed by '|', then a
		// newline. A row "a|b|\n" matches "|b|" but not "|a|", so the checks below hit only
		// non-first cells.
		for (int r = 1; r < t.getChildCount(); r++) {
			TableRow row = (TableRow) t.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				b.append(((TextView) row.getChildAt(c)).getText()).append('|');
			}
			b.append('\n');
		}
		return b.toString();
	}

	@Test
	public void summaryMarksTheHighestFeverAndTheMailCarriesChildAgeAndWeight() throws Exception {
		MainActivity main = startOnTab(3,
				seal(1, -1, 9, 375), seal(1, 0, 8, 392), seal(1, -5, 8, 400),
				seal(20, 0, 10, 0), seal(39, -2, 15, 3), seal(3, 0, 11, 120),
				"INSERT INTO height_weight VALUES (null, 1, '2026-01-01 00:00:00', 760, 9450)");
		// The first visit to the consult tab starts TutorialConsultActivity.
		assertEquals(TutorialConsultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		View root = main.getCurrentFragment().getView();
		String symptoms = table(root, R.id.tbl_symptom);
		// The default period runs from two days back to today, so 375 and 392 show as 37.5℃ and
		// 39.2℃, the higher one marked (最高), while the 400 from five days back falls outside.
		assertTrue(symptoms, symptoms.contains("|37.5℃|") && symptoms.contains("|39.2℃(最高)|") && !symptoms.contains("40.0"));
		assertTrue(table(root, R.id.tbl_medi_his).contains("|飲み薬|"));
		assertTrue(table(root, R.id.tbl_vacc_his).contains("|ヒブ|"));
		assertTrue(table(root, R.id.tbl_food_drink).contains("|ミルク|120ml|"));

		root.findViewById(R.id.txt_mail).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body opens with name and age (fourteen months gives 1歳2か月), prints 9450 as 9.45kg
		// with its record date, and lists the temperatures under ■体温.
		assertTrue(body, body.startsWith("■名前\nはな\n\n■月齢\n1歳2か月") && body.contains("■体重\n9.45kg (2026/01/01)")
				&& body.contains("■体温\n") && body.contains("  39.2℃\n"));
	}

	/** Picks a date in the period's start or end picker. */
	private static void pick(View root, int id, int days) {
		// Clicks the date field, then sets the date on the dialog it opened; Calendar months are
		// already zero-based, so they pass straight to updateDate.
		root.findViewById(id).performClick();
		Calendar day = CalendarUtils.getNowTruncated(2);
		day.add(Calendar.DAY_OF_MONTH, days);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String day(int days) {
		Calendar day = CalendarUtils.getNowTruncated(2);
		day.add(Calendar.DAY_OF_MONTH, days);
		// Uses the same format the period labels show, so the strings compare directly.
		return CalendarUtils.formatDate(day, CalendarUtils.yearMonthDayFormat);
	}

	private static String period(View root) {
		return ((TextView) root.findViewById(R.id.txt_start_date)).getText() + "-" + ((TextView) root.findViewById(R.id.txt_end_date)).getText();
	}

	@Test
	public void thePeriodStaysWithinTwoWeeksAndInOrder() throws Exception {
		// Two readings: 400 five days back and 380 fifteen days back; the default period holds
		// neither.
		MainActivity main = startOnTab(3, seal(1, -5, 8, 400), seal(1, -15, 8, 380));
		View root = main.getCurrentFragment().getView();
		assertEquals(day(-2) + "-" + day(0), period(root));

		pick(root, R.id.txt_start_date, -20); // the end follows to two weeks after the start
		// A start of -20 pulls the end to -6, fourteen days later.
		assertEquals(day(-20) + "-" + day(-6), period(root));
		// Only the -15 reading falls within -20 to -6, so 380 shows as 38.0℃ and is the highest.
		assertTrue(table(root, R.id.tbl_symptom).contains("|38.0℃(最高)|"));

		pick(root, R.id.txt_end_date, 0); // the start follows to two weeks before the end
		// An end of 0 pulls the start to -14, which takes in the 400 from -5 and drops the 380
		// from -15.
		assertEquals(day(-14) + "-" + day(0), period(root));
		String symptoms = table(root, R.id.tbl_symptom);
		assertTrue(symptoms, symptoms.contains("|40.0℃(最高)|") && !symptoms.contains("38.0"));

		pick(root, R.id.txt_end_date, -15); // an end before the start is refused
		assertEquals("開始日より終了日を後にしてください", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pick(root, R.id.txt_start_date, 1); // so is a start after the end
		// Both refused picks leave the period at -14 to today.
		assertEquals(day(-14) + "-" + day(0), period(root));
	}
}
