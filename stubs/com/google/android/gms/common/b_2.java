package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException (obfuscated name b_2):
 * thrown where Play services would be needed; this host has none.
 */
public class b_2 extends Exception {
    public final int a;

    public b_2(int errorCode) {
        super("Google Play services not available (" + errorCode + ")");
        this.a = errorCode;
    }
}
