/*
 * Checks the alert alarm path. AlertNotifyHelper schedules a six-hourly alarm for
 * AlertNotifyReceiver, and firing it makes one request to a local DoctorNoticeServer at
 * Config.DOCTOR_NOTICE_URL. The app saves doctorNotice.xml and sets the unread doctor-notice flag
 * only when the server returns a file. Each test gets its own server, which is stopped after the
 * test.
 */
package jp.co.belnovan.android.ikulog.nortification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import jp.co.belnovan.android.ikulog.standin.DoctorNoticeServer;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.wm.backup.Config;

/** Job 24: the six-hourly alert alarm fetches the doctor notice and raises the unread flag. */
@RunWith(RobolectricTestRunner.class)
public class AlertNotifyTest {
    static {
        // Sets the notice address only when none was supplied. It sits in the static initializer,
        // so it is in place before any test runs.
        if (System.getProperty("ikulog.doctorNoticeUrl") == null) {
            System.setProperty("ikulog.doctorNoticeUrl", "http://127.0.0.1:18093/doctorNotice.xml");
        }
    }

    /**
     * A minimal notice, with an Update date and one object, enough for the fetch to store a file
     * and raise the flag.
     */
    private static final String NOTICE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Root>"
            + "<Update>2026/01/05 09:00:00</Update>"
            + "<Object><NewArrival>0</NewArrival><DisplayPriority>1</DisplayPriority>"
            + "<DisplayTitle>Flu season</DisplayTitle><Notification>0</Notification></Object></Root>";

    private final Application app = RuntimeEnvironment.getApplication();
    private DoctorNoticeServer server;

    @Before
    public void setUp() throws Exception {
        server = new DoctorNoticeServer(Config.DOCTOR_NOTICE_URL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fireAlertAlarm() throws Exception {
        new AlertNotifyHelper(app).scheduleAlertAlarm();
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours.
        assertEquals(6 * 60 * 60 * 1000L, alarm.interval);
        assertEquals(AlertNotifyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // send() delivers the pending intent as the alarm would when it goes off.
        alarm.operation.send();
        // The fetch completes asynchronously, so this polls up to 100 times, 20 ms apart (about
        // two seconds), idling the main looper each round, and stops early once the flag is set.
        // When the flag never rises, as in the missing-file test, the loop simply runs out and
        // returns.
        for (int i = 0; i < 100 && !new PrefsStore(app).getDcNoticeFlag(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theAlarmFetchesTheDoctorNoticeAndMarksItUnread() throws Exception {
        // Serves the notice under the path part of the configured address, the path the app
        // requests.
        server.put(URI.create(Config.DOCTOR_NOTICE_URL).getPath(), "text/xml", NOTICE.getBytes(StandardCharsets.UTF_8));
        fireAlertAlarm();

        assertEquals(1, server.requests.size());
        assertTrue(new File(app.getFilesDir(), "doctorNotice.xml").exists());
        assertTrue(new PrefsStore(app).getDcNoticeFlag());
    }

    @Test
    public void aMissingNoticeFileLeavesTheNoticeUnmarked() throws Exception {
        fireAlertAlarm();

        // The request is still made once. The server has nothing at that path, so no file is
        // written and the flag stays down.
        assertEquals(1, server.requests.size());
        assertFalse(new File(app.getFilesDir(), "doctorNotice.xml").exists());
        assertFalse(new PrefsStore(app).getDcNoticeFlag());
    }
}
