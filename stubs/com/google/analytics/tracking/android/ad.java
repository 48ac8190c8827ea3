package com.google.analytics.tracking.android;

/** Stand-in for Google Analytics v3's list of tracked API uses (obfuscated name ad): the one the app records. */
public enum ad {
    CONSTRUCT_EVENT
}
