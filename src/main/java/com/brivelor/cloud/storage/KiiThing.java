package com.brivelor.cloud.storage;

import android.net.Uri;

/**
 * A thing (device) registered with the application.
 */
public final class KiiThing {
    private final String id;

    private KiiThing(String id) {
        this.id = id;
    }

    /** Local instance of the thing that a kiicloud:// URI names; nothing is fetched. */
    public static KiiThing a(Uri uri) {
        // The id is the URI's last path segment; the rest of the URI is ignored.
        return new KiiThing(uri.getLastPathSegment());
    }
}
