package android.support.v4.app;

import android.app.FragmentManager;

/** Stand-in for the support library's FragmentManager (obfuscated name r): a view of the platform's. */
public class r {
    final FragmentManager m;

    public r(FragmentManager manager) {
        this.m = manager;
    }

    /** findFragmentByTag. */
    public j a(String tag) {
        return (j) m.findFragmentByTag(tag);
    }

    /** findFragmentById. */
    public j a(int id) {
        return (j) m.findFragmentById(id);
    }

    /** beginTransaction. */
    public x a() {
        return new x(m.beginTransaction());
    }
}
