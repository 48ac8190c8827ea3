/*
 * Checks age milestone notifications from start to finish. BootReceiver arms a repeating alarm for
 * AgeNotifyReceiver at eight o'clock. When run, the receiver posts a notification for each child
 * on a milestone day, keyed by the child's id. Children are added straight into the fresh database
 * with addChild and dated relative to today with before, so the tests hold on any run date.
 * ageAlarm and text read back what the shadow alarm and notification managers recorded.
 */
package jp.co.belnovan.android.ikulog.nortification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.ui.MainActivity;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/** Job 23: age milestone notifications, armed at boot and posted when the alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class AgeNotifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty child table, so only the children it adds are checked for
        // milestones.
        FreshDatabase.open(app);
    }

    /** Registers a child with ChildActivity's insert and returns its id. */
    public static int addChild(String nickname, Calendar born) {
        // Sex 1 and the quoted birth date are written into the SQL text. The four question marks
        // are bound below: the nickname and three nulls.
        String sql = String.format("INSERT INTO child VALUES (null, ?, %d, %s, %d, ?, %d, %d, ?, ?)",
                1, SickNoteDatabase.sqlQuote(CalendarUtils.formatDate(born, "yyyy-MM-dd")), 0, 0, 0);
        SQLiteDatabase db = SickNoteDatabase.getInstance().getWritableDatabase();
        // bindStringOrNull returns the statement, so the binds chain: position 1 gets the nickname
        // and positions 2 to 4 get null. executeInsert gives the new row id, which serves as both
        // the child's id and the notification id.
        long id = SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(
                SickNoteDatabase.bindStringOrNull(db.compileStatement(sql), 1, nickname), 2, null), 3, null), 4, null)
                .executeInsert();
        db.close();
        return (int) id;
    }

    /**
     * Today, truncated, moved back by amount units of field. For example, before(Calendar.DATE,
     * 10) is the date ten days ago.
     */
    private static Calendar before(int field, int amount) {
        Calendar day = CalendarUtils.getNowTruncated(2);
        day.add(field, -amount);
        return day;
    }

    /**
     * Picks the alarm whose pending intent targets AgeNotifyReceiver, so other scheduled alarms do
     * not interfere; returns null if none is armed.
     */
    private ScheduledAlarm ageAlarm() {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (AgeNotifyReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private String text(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        // Returns null when nothing was posted under that id, which is how a child with no
        // milestone is checked.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void bootArmsTheDailyAlarmWhichPostsTheMilestoneThatOpensTheApp() throws Exception {
        int hana = addChild("はな", before(Calendar.DATE, 30));

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ScheduledAlarm alarm = ageAlarm();
        Calendar eight = CalendarUtils.getNowTruncated(2);
        eight.set(Calendar.HOUR_OF_DAY, 8);
        // After a boot, the trigger is today's eight o'clock even if that time has passed, unlike
        // the package event in the next test.
        assertEquals(eight.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // the alarm manager's delivery
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is found under the child's id, the value addChild returned.
        Notification shown = shadowOf(notifications).getNotification(hana);
        // Thirty days is a milestone: the text is the nickname in 「」 followed by the 30-day
        // string.
        assertEquals("「はな」" + app.getString(R.string.share_30day), text(hana));
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aPackageEventArmsTheAlarmForTheNextEightOClock() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));

        Calendar next = CalendarUtils.getNowTruncated(2);
        next.set(Calendar.HOUR_OF_DAY, 8);
        // If eight o'clock today has already passed, the expected alarm is tomorrow's.
        if (next.getTimeInMillis() < System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }
        assertEquals(next.getTimeInMillis(), ageAlarm().triggerAtTime);
        // getBooleanExtra defaults to true here, so the assertion passes only when the intent
        // explicitly carries BOOTFLUG false.
        assertEquals(false, shadowOf(ageAlarm().operation).getSavedIntent().getBooleanExtra("BOOTFLUG", true));
    }

    @Test
    public void otherBroadcastsArmNothing() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));

        // ACTION_DATE_CHANGED is not an event that arms the alarm, so no alarm at all is
        // scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void onlyTheListedDayCountsAndWholeMonthsAreCelebrated() {
        int ten = addChild("十日", before(Calendar.DATE, 10));
        int ninetyNine = addChild("九十九日", before(Calendar.DATE, 99));
        // Thirty-one days is no milestone, so this child must get no notification.
        int thirtyOne = addChild("三十一日", before(Calendar.DATE, 31));
        // a month milestone falls on the day of the month of the birth; pick one that today has
        Calendar today = CalendarUtils.getNowTruncated(2);
        int months = 12;
        // Moving back by months clamps the day when the earlier month is shorter, so a given month
        // milestone may not fall today. For example, on 29 February, twelve months back is 28
        // February and does not match, but two months back is 29 December, so 2 is chosen. If none
        // of 12, 2 and 6 match, months stays 12.
        for (int m : new int[] {12, 2, 6}) {
            if (before(Calendar.MONTH, m).get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                months = m;
                break;
            }
        }
        int monthly = addChild("月齢", before(Calendar.MONTH, months));

        Intent alarm = new Intent(app, AgeNotifyReceiver.class).putExtra("BOOTFLUG", true);
        // Calls the receiver directly with BOOTFLUG true, without going through the alarm.
        new AgeNotifyReceiver().onReceive(app, alarm);

        assertEquals("「十日」" + app.getString(R.string.share_10day), text(ten));
        assertEquals("「九十九日」" + app.getString(R.string.share_99day), text(ninetyNine));
        assertNull(text(thirtyOne));
        // The expected string follows the chosen month count; 12 months reads as one year.
        int message = months == 12 ? R.string.share_1year : months == 2 ? R.string.share_2month : R.string.share_6month;
        assertEquals("「月齢」" + app.getString(message), text(monthly));
    }
}
