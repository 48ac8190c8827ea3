/*
 * Checks that HTTP error answers from the local CloudServer reach callers as typed exceptions
 * carrying the status code. One case logs in with an unknown token, expecting 401 and no current
 * user. The other changes an object on the server after it was read locally: the save must fail
 * with 409, while the same call with its first argument true succeeds.
 */
package com.brivelor.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.brivelor.cloud.standin.CloudServer;
import com.brivelor.cloud.storage.exception.http.ConflictException;
import com.brivelor.cloud.storage.exception.http.UnauthorizedException;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Error replies of the server reach the caller as the typed exceptions. */
@RunWith(RobolectricTestRunner.class)
public class CloudErrorsTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUnknownTokenIsUnauthorizedAndLogsNobodyIn() throws Exception {
        try {
            KiiUser.d("no-such-token");
            fail();
        } catch (UnauthorizedException e) {
            assertEquals(401, e.status);
        }
        // The failed login must not leave a current user behind.
        assertNull(KiiUser.getCurrentUser());
    }

    @Test
    public void savingAnObjectChangedOnTheServerConflictsUnlessOverwriting() throws Exception {
        // Seeds the object on the server so the local object can read it in the next steps.
        server.putObject("Notification", "memo", "x".getBytes(StandardCharsets.UTF_8), "text/plain");
        KiiObject object = new KiiObject(null, "Notification", "memo");
        object.e();
        // The server copy changes after the local read, so the local object no longer matches it.
        server.putObject("Notification", "memo", "y".getBytes(StandardCharsets.UTF_8), "text/plain");

        try {
            object.a(false, true);
            fail();
        } catch (ConflictException e) {
            assertEquals(409, e.status);
        }
        object.a(true, true);
    }
}
