/*
 * Lazily creates and holds the single shared e executor.
 */
package com.brivelor.cloud.task;

final class f {
    private static e a;

    static synchronized e a() {
        if (a == null) {
            a = new e((byte) 0);
        }
        return a;
    }
}
