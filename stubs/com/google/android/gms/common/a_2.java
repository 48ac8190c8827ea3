package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (obfuscated name a_2). The push stand-ins of this
 * folder (InstanceID, GcmListenerService) take the place of Play services on this host, so the check
 * reports SUCCESS.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable. */
    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Whether the user can fix the error (install, update or enable Play services). */
    public boolean a(int errorCode) {
        return errorCode >= 1 && errorCode <= 3;
    }

    /** The dialog telling the user about the error. */
    public static Dialog a(Activity activity, int errorCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
