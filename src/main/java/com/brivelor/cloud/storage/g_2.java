package com.brivelor.cloud.storage;

/**
 * A bucket: its owner (null for the application scope) and its name.
 */
public final class g_2 {
    public final KiiUser a;
    public final String b;

    g_2(KiiUser owner, String name) {
        this.a = owner;
        this.b = name;
    }

    /** URL of the bucket. */
    public String a() {
        // A user-owned bucket has the users segment and the owner's id before buckets; the
        // application scope passes null there.
        return com.brivelor.cloud.storage.g.a_2.a(d_2.a(), "apps", d_2.c(),
                a == null ? null : new Object[]{"users", a.getId()}, "buckets", b);
    }
}
