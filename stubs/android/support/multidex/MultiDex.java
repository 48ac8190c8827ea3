package android.support.multidex;

import android.content.Context;

/** Stand-in for the multidex library: this host has no secondary dex files, so there is nothing to load. */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
