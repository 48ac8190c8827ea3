package com.brivelor.cloud.task;

/**
 * Kinds of object operation that b_2 runs.
 */
public final class c {
    /** Save, overwriting the server's copy. */
    public static final int a = 1;
    /** Save, failing if the server's copy changed. */
    public static final int b = 2;
    /** Delete the object. */
    public static final int c = 3;
    /** Refresh the object's fields. */
    public static final int d = 4;
    /** Delete the object's body. */
    public static final int e = 5;

    private c() {
    }

    /** All kinds. */
    public static int[] a() {
        // A new array each call, so callers may change it without affecting others.
        return new int[]{a, b, c, d, e};
    }
}
