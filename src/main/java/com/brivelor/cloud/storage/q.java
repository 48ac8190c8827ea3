package com.brivelor.cloud.storage;

/**
 * Kinds of push message.
 */
public final class q {
    /** Push to the application (a bucket event). */
    public static final int a = 1;
    /** Message sent to a topic. */
    public static final int b = 2;
    /** Message sent straight to a user or thing. */
    public static final int c = 3;

    /**
     * Not instantiable; the kinds are plain ints, as u.a() returns them.
     */
    private q() {
    }
}
