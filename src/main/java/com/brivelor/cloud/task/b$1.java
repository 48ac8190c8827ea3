package com.brivelor.cloud.task;

// Maps the task type values of c to the cases used in b_2.
final class b$1 {
    /**
     * Sized from c.a(); each type value v is stored at index v - 1, so values start at 1.
     */
    static final int[] a = new int[c.a().length];

    static {
        // Every entry is guarded on its own, so a missing constant leaves that slot 0 and the rest
        // still fill in.
        try {
            a[c.a - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[c.b - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[c.c - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[c.d - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[c.e - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
