/*
 * Checks push handling against a local CloudServer. GcmRegistrationService creates a cloud user,
 * stores its token and subscribes it to the Information topic. GcmTokenRefreshService starts that
 * registration again, and GcmMsgReceiceService turns a topic message into a notification. Services
 * run through Robolectric with startCommand, and their background work is awaited with
 * CloudTestSupport.idleUntil on server-side state.
 */
package jp.co.belnovan.android.ikulog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivelor.cloud.standin.CloudServer;
import com.brivelor.cloud.storage.CloudTestSupport;
import com.brivelor.cloud.storage.KiiUser;
import com.google.android.gms.iid.InstanceID;

import jp.co.belnovan.android.ikulog.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 28 and 29: push registration, token refresh and a received push message. */
@RunWith(RobolectricTestRunner.class)
public class GcmServicesTest {
    private CloudServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server, so the installation count begins at zero.
        server = CloudTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the registration service as the system does, on its worker thread. */
    private void register(Intent intent, int installations) throws Exception {
        // The wait ends when the server has recorded the given number of installations, counted
        // from the start of the test, not from this call.
        Robolectric.buildService(GcmRegistrationService.class, intent).create().startCommand(0, 1);
        CloudTestSupport.idleUntil(() -> server.installations().size() == installations);
    }

    @Test
    public void registersAPseudoUserForTopicPushAndLogsInAgainWithItsTokenOnRefresh() throws Exception {
        register(new Intent(app, GcmRegistrationService.class), 1);

        KiiUser user = KiiUser.getCurrentUser();
        assertNotNull(user);
        // The user's access token is kept in prefs, which lets a later registration log back in as
        // the same user.
        assertEquals(user.accessToken, new PrefsStore(app).getKiiToken());
        assertTrue(server.isSubscribed("Information", user.getId()));
        String token = InstanceID.getInstance(app).a("YOUR_GCM_SENDER_ID", "GCM", null);
        // The first recorded installation is expected to equal the value InstanceID gives for
        // these arguments.
        assertEquals(token, server.installations().get(0));

        // Logging out clears the current user, so the second registration must recover the user
        // from the stored token.
        CloudTestSupport.logout();
        Robolectric.buildService(GcmTokenRefreshService.class,
                new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        // The refresh service starts GcmRegistrationService, and the test then runs that intent
        // itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmRegistrationService.class.getName(), started.getComponent().getClassName());
        register(started, 2);

        // The id matches the first one, so the refresh logged in again rather than creating a new
        // user.
        assertEquals(user.getId(), KiiUser.getCurrentUser().getId());
    }

    @Test
    public void aTopicMessageIsShownAsANotification() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "YOUR_GCM_SENDER_ID")
                .putExtra("topic", "Information")
                .putExtra("title", "Clinic news")
                .putExtra("message", "Vaccination day is Monday.");
        // The push carries the sender, topic, title and message extras.
        Robolectric.buildService(GcmMsgReceiceService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CloudTestSupport.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // The notification id is the message text's hashCode, so a second post of the same text
        // would reuse that id.
        Notification shown = shadowOf(manager).getNotification("Vaccination day is Monday.".hashCode());
        assertNotNull(shown);
        assertEquals("Clinic news", shadowOf(shown).getContentTitle().toString());
        assertEquals("Vaccination day is Monday.", shadowOf(shown).getContentText().toString());
    }
}
