package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for Google Analytics v3's internal API-usage record (obfuscated name ac). */
public class ac {
    private static final ac INSTANCE = new ac();

    private final Set<ad> used = EnumSet.noneOf(ad.class);

    public static ac a() {
        return INSTANCE;
    }

    /** Records that an API was used. */
    public synchronized void a(ad api) {
        used.add(api);
    }
}
