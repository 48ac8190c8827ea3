/*
 * Robolectric tests of EventUploadService against a local CloudServer. Each test writes
 * newline-separated JSON events into the service's private event.txt, then calls onHandleIntent
 * directly with the app id, key and server address as extras. It then checks what the server
 * received and what is left in the file. The first case shows that one run sends 50 events, keeps
 * the rest in order and sets an alarm for later. The second shows that when the connection fails,
 * every event is kept.
 */
package com.brivelor.cloud.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.brivelor.cloud.standin.CloudServer;
import com.brivelor.cloud.storage.CloudTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 30: the analytics service uploads the stored events and drops what was sent. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadServiceTest {
    private CloudServer server;
    private EventUploadService service;

    @Before
    public void setUp() throws Exception {
        // start points the client at the new server and clears the session, so each test begins
        // with no user logged in.
        server = CloudTestSupport.start();
        // create() runs onCreate only; the tests then call onHandleIntent themselves on the test
        // thread.
        service = Robolectric.buildService(EventUploadService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void storeEvents(int count) throws Exception {
        try (FileOutputStream out = service.openFileOutput("event.txt", Context.MODE_PRIVATE)) {
            for (int i = 0; i < count; i++) {
                // Each line carries n counting up from 0, so the assertions can tell which events
                // were sent.
                out.write(("{\"type\":\"screen\",\"n\":" + i + "}\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private Intent uploadIntent(String serverUrl) {
        return new Intent(service, EventUploadService.class)
                .putExtra("appId", CloudTestSupport.APP_ID)
                .putExtra("appKey", CloudTestSupport.APP_KEY)
                .putExtra("serverUrl", serverUrl)
                .putExtra("sdkClientInfo", "sn=an;sv=1.0.0");
    }

    private List<String> storedLines() throws Exception {
        return Files.readAllLines(new File(service.getFilesDir(), "event.txt").toPath());
    }

    @Test
    public void uploadsFiftyEventsAndKeepsTheRestForTheNextRun() throws Exception {
        storeEvents(55);

        service.onHandleIntent(uploadIntent(server.baseUrl()));

        List<Map<String, Object>> events = server.events();
        // 55 events stored and 50 sent: the first is n=0 and the last one carries _uploadedAt.
        assertEquals(50, events.size());
        assertEquals(0, events.get(0).get("n"));
        assertNotNull(events.get(49).get("_uploadedAt"));
        List<String> left = storedLines();
        // The 5 left start at n=50 with their text unchanged, so the sent lines were removed from
        // the front of the file.
        assertEquals(5, left.size());
        assertEquals("{\"type\":\"screen\",\"n\":50}", left.get(0));
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        // the next run comes after the interval, not at once
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void keepsTheEventsWhenTheServerCannotBeReached() throws Exception {
        storeEvents(3);
        String url = server.baseUrl();
        // The address is saved before the server stops, so the upload tries an address where
        // nothing is listening.
        server.stop();

        service.onHandleIntent(uploadIntent(url));

        // With no connection, all 3 lines stay in the file for a later run.
        assertEquals(3, storedLines().size());
    }
}
