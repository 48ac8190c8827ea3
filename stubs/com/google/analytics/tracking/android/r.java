package com.google.analytics.tracking.android;

/** Stand-in for Google Analytics v3's hit-field names (obfuscated name r). */
public final class r {
    private r() {
    }

    /** The param name of custom dimension {@code index}. */
    public static String a(int index) {
        return "&cd" + index;
    }
}
