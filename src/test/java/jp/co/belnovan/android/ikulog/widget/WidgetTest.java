/*
 * Exercises the seal widgets and the stopwatch widget under Robolectric on a fresh database. The
 * seal tests create a widget, run its configure screen, pick entries in the choice dialog,
 * confirm, and read back the drawn widget views. A tap on a drawn seal starts MainActivity with
 * the child and seal ids, and firing the daily update alarm redraws after a rename. The stopwatch
 * test moves its stored start time back instead of waiting, so the elapsed times are exact.
 */
package jp.co.belnovan.android.ikulog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.nortification.AgeNotifyTest;
import jp.co.belnovan.android.ikulog.ui.MainActivity;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.WidgetUpdater;

/** Job 25: the seal widgets (configure, draw, tap into MainActivity) and the stopwatch widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps the created widgets and their drawn views, so getViewFor returns what the provider
     * last drew.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Read once per test; positions in this list match positions in the choice dialog, so they
     * give the names the labels are compared with.
     */
    private List<Reading> seals;

    @Before
    public void setUp() throws Exception {
        // A new database for each test, so children added by earlier tests don't appear.
        FreshDatabase.open(app);
        seals = SickNoteDatabase.getInstance().getSeals();
    }

    /** Registers a child with ChildActivity's insert and returns its id. */
    private static int addChild(String nickname, String dob) {
        return AgeNotifyTest.addChild(nickname, CalendarUtils.parseDate(dob, "yyyy-MM-dd"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item at position in the choice dialog that the tap opened. */
    private static void choose(android.app.Activity configure, int position) {
        idle();
        // Reads the shown Dialog from the fragment tagged dialog.
        Dialog dialog = ((android.support.v4.app.i) configure.getFragmentManager().findFragmentByTag("dialog")).f;
        ListView list = dialog.findViewById(R.id.list);
        // Clicks by position with no view, which runs the list's item-click listener as a tap
        // would.
        list.performItemClick(null, position, position);
        // Idles again so the choice is applied before the caller checks the views.
        idle();
    }

    @Test
    public void aConfiguredSealWidgetRecordsItsSealInMainActivity() {
        int child = addChild("はな", "2025-01-10");
        int widgetId = widgets.createWidget(SealWidgetProvider.class, R.layout.widget_seal);
        SealWidgetConfigure configure = Robolectric.buildActivity(SealWidgetConfigure.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();

        configure.findViewById(R.id.seal0).performClick();
        // Puts the seal at position 9 in the first slot; the second slot keeps seal 1, as the
        // widget check below shows.
        choose(configure, 9);
        assertEquals(seals.get(9).name, text(configure.findViewById(R.id.seal0), R.id.txt_name));
        configure.findViewById(R.id.btn_ok).performClick();

        // Confirming sets RESULT_OK and draws the widget with the child's nickname.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(configure).getResultCode());
        View widget = widgets.getViewFor(widgetId);
        assertEquals("はな", text(widget, R.id.txt_nickname));
        assertEquals(seals.get(9).name, text(widget, R.id.widget_seal_txt0));
        assertEquals(seals.get(1).name, text(widget, R.id.widget_seal_txt1));

        // The click fires the drawn view's pending intent, which carries the child id and the
        // chosen seal's id, not its list position.
        widget.findViewById(R.id.widget_seal0).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(child, tap.getIntExtra("KEY_CHILD_ID", -1));
        assertEquals(seals.get(9).sealId, tap.getIntExtra("KEY_SEAL_ID", -1));
    }

    @Test
    public void theFourByOneWidgetTakesTheChosenChildAndTheDailyUpdateRedrawsIt() throws Exception {
        addChild("はな", "2025-01-10");
        int second = addChild("たろう", "2026-03-01");
        int widgetId = widgets.createWidget(SealWidgetProvider4x1.class, R.layout.widget_seal_4x1);
        SealWidgetConfigure4x1 configure = Robolectric.buildActivity(SealWidgetConfigure4x1.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();

        configure.findViewById(R.id.btn_select_child).performClick();
        // Position 1 is the second child added, so the widget shows たろう.
        choose(configure, 1);
        configure.findViewById(R.id.btn_ok).performClick();
        assertEquals("たろう", text(widgets.getViewFor(widgetId), R.id.txt_nickname));
        // No choice was made for slot 4, so it shows the seal at position 4.
        assertEquals(seals.get(4).name, text(widgets.getViewFor(widgetId), R.id.widget_seal_txt4));

        // ChildActivity's rename, then the midnight alarm that WidgetUpdater arms
        SickNoteDatabase.getInstance().executeWrite("UPDATE child SET nickname='じろう' WHERE child_id=" + second);
        // The alarm is due at the next local midnight: today truncated to the day, plus one day.
        WidgetUpdater.scheduleWidgetUpdate(app);
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Calendar midnight = CalendarUtils.getNowTruncated(2);
        midnight.add(Calendar.DATE, 1);
        assertEquals(midnight.getTimeInMillis(), alarm.triggerAtTime);
        // Sending the alarm's pending intent and idling runs the update, which reads the new
        // nickname from the database.
        alarm.operation.send();
        idle();

        assertEquals("じろう", text(widgets.getViewFor(widgetId), R.id.txt_nickname));
    }

    @Test
    public void withoutAChildTheConfigureScreenCloses() {
        int widgetId = widgets.createWidget(SealWidgetProvider.class, R.layout.widget_seal);
        SealWidgetConfigure configure = Robolectric.buildActivity(SealWidgetConfigure.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();

        // With no child registered, the configure screen finishes at once with RESULT_CANCELED and
        // stores no seal array for the widget.
        assertEquals(true, configure.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
        assertNull(SealWidgetConfigure.loadSealArray(app, widgetId));
    }

    /** Moves the running stopwatch's stored start back, as if that much time had passed, and lets it redraw. */
    private void elapse(int widgetId, long millis) {
        // The provider keeps its state in preferences named after its class, with per-widget keys
        // built from the widget id.
        SharedPreferences state = app.getSharedPreferences(StopwatchWidget4x1Provider.class.getName(), 0);
        String start = String.format("STOPWATCH_WIGET_4x1_ID_%d_2", widgetId);
        // Subtracting from the stored start makes the next redraw count that much more time.
        state.edit().putLong(start, state.getLong(start, 0) - millis).commit();
        // Runs 100 ms of looper time so the running stopwatch redraws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theStopwatchCountsWhileRunningAndKeepsTheTotalWhenStopped() {
        int widgetId = widgets.createWidget(StopwatchWidget4x1Provider.class, R.layout.widget_stopwatch_4x1);
        assertEquals("00:00:00", text(widgets.getViewFor(widgetId), R.id.txt_time));

        widgets.getViewFor(widgetId).findViewById(R.id.btn_start).performClick();
        idle();
        elapse(widgetId, 61_000);
        // 61 seconds show as hours, minutes and seconds: 00:01:01.
        assertEquals("00:01:01", text(widgets.getViewFor(widgetId), R.id.txt_time));
        assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.btn_stop).getVisibility());

        widgets.getViewFor(widgetId).findViewById(R.id.btn_stop).performClick();
        idle();
        // Five more seconds of looper time leave the display at 00:01:01, so a stopped watch
        // doesn't advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:01:01", text(widgets.getViewFor(widgetId), R.id.txt_time));

        // a restart adds to the stopped total, and hours go past 24
        widgets.getViewFor(widgetId).findViewById(R.id.btn_start).performClick();
        idle();
        elapse(widgetId, 25 * 3600_000L);
        // 25 hours on top of the stopped 61 seconds give 25:01:01, so the hours aren't wrapped at
        // 24.
        assertEquals("25:01:01", text(widgets.getViewFor(widgetId), R.id.txt_time));

        widgets.getViewFor(widgetId).findViewById(R.id.btn_stop).performClick();
        idle();
        widgets.getViewFor(widgetId).findViewById(R.id.btn_clear).performClick();
        idle();
        // Clear after stop resets the display to zero and hides the clear button.
        assertEquals("00:00:00", text(widgets.getViewFor(widgetId), R.id.txt_time));
        assertEquals(View.INVISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.btn_clear).getVisibility());
    }
}
