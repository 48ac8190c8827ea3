package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics v3's hit builder (obfuscated name ak): a map of hit params. */
public class ak {
    private final Map<String, String> map = new HashMap<>();

    /** A builder for a screen-view ("appview") hit. */
    public static ak b() {
        return new ak().a("&t", "appview");
    }

    /** Sets a param; a null value leaves it out. */
    public ak a(String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(map);
    }
}
