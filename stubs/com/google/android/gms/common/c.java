package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesRepairableException (obfuscated name c); declared by
 * the advertising-id client, never thrown on this host.
 */
public class c extends Exception {
    /**
     * Takes only a message; the library's constructor also takes a connection status code and an
     * Intent.
     */
    public c(String message) {
        super(message);
    }
}
