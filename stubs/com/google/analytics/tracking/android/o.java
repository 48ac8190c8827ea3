package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's tracker (obfuscated name o). The GA server can't be reached from this
 * host, so a hit is not dispatched: the tracker merges its own params into it, logs it and records it in
 * memory, where {@link #getHits()} reads it back.
 */
public class o {
    private static final String TAG = "GAv3";

    /** The shared tracker instance (set by the application). */
    public static o a;

    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    public o(Context context) {
        params.put("&an", context.getPackageName());
    }

    /** Sets a param sent with every later hit; a null value removes it. */
    public synchronized void a(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /** Sends a hit: the tracker's params, overridden by the hit's own. */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        hits.add(Collections.unmodifiableMap(merged));
        Log.i(TAG, "hit " + merged);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
