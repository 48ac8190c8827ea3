package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' InstanceID. The GCM server can't be reached from this host, so a token
 * is made on the device: the instance's id (a UUID kept in the store) with the entity and scope. The store
 * {@link #c} keeps tokens in SharedPreferences.
 */
public class InstanceID {

    /** The token store. */
    public static final class Store {
        private final SharedPreferences prefs;

        Store(Context context) {
            prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        }

        /** A stored value, e.g. "appVersion" or "lastToken". */
        public String a(String key) {
            return prefs.getString(key, null);
        }

        /** A stored token, or null. */
        public String a(String subtype, String entity, String scope) {
            return prefs.getString(subtype + "|T|" + entity + "|" + scope, null);
        }

        /** Stores a token with the app version and the time (in seconds) it was stored. */
        public void a(String subtype, String entity, String scope, String token, String appVersion) {
            prefs.edit()
                    .putString(subtype + "|T|" + entity + "|" + scope, token)
                    .putString("appVersion", appVersion)
                    .putString("lastToken", Long.toString(System.currentTimeMillis() / 1000L))
                    .apply();
        }

        synchronized String id() {
            String id = prefs.getString("instanceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("instanceId", id).apply();
            }
            return id;
        }
    }

    private static InstanceID instance;
    /** The store, set by getInstance. */
    public static Store c;
    /** The app's version code, set by getInstance. */
    public static String g;

    /** The subtype of this instance ("" for the app's own). */
    public final String e = "";

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            c = new Store(app);
            try {
                g = Integer.toString(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException ex) {
                g = "0";
            }
            instance = new InstanceID();
        }
        return instance;
    }

    /** getToken: a token for the entity (sender id) and scope. */
    public String a(String entity, String scope, Bundle extras) throws IOException {
        // Never fails and ignores the extras; the token is built on the device, not fetched, and
        // is not stored.
        return c.id() + ":" + entity + ":" + scope;
    }
}
