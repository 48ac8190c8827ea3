/*
 * Synchronized process-wide registry that hands out increasing integer ids for runnables. The
 * first id is 1, and ids wrap to negative once the counter passes Integer.MAX_VALUE.
 */
package com.brivelor.cloud.task;

import android.util.SparseArray;

public final class h {
    private static h b;
    private int c;
    private SparseArray<Runnable> a;

    static {
        b = new h();
    }

    private h() {
        this.c = 0;
        this.a = new SparseArray<>();
    }

    public static h a() {
        return b;
    }

    public final synchronized int a(Runnable r) {
        this.c++;
        this.a.put(this.c, r);
        return this.c;
    }

    public final synchronized void a(int id) {
        // Removing an id that is not present leaves the map unchanged.
        this.a.remove(id);
    }
}
