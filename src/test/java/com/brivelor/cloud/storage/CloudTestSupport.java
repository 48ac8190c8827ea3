package com.brivelor.cloud.storage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivelor.cloud.standin.CloudServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the cloud stand-in, points the client at it and logs the user out. */
public final class CloudTestSupport {
    public static final String APP_ID = "testapp";
    public static final String APP_KEY = "testkey";

    private CloudTestSupport() {
    }

    public static CloudServer start() throws IOException {
        CloudServer server = new CloudServer(APP_ID, APP_KEY, 0);
        server.seed();
        System.setProperty(d_2.BASE_URL_PROPERTY, server.baseUrl());
        d_2.a(APP_ID, APP_KEY, e_2.JP);
        // Every test starts with no logged-in user.
        Session.clear();
        return server;
    }

    /** Forgets the logged-in user, as a new process would. */
    public static void logout() {
        Session.clear();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Stops after 10 s even if the condition never holds; callers check the outcome
        // afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle, so tasks posted just as the condition became true still run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
