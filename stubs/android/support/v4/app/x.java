package android.support.v4.app;

import android.app.FragmentTransaction;

/** Stand-in for the support library's FragmentTransaction (obfuscated name x): a view of the platform's. */
public class x {
    private final FragmentTransaction t;

    public x(FragmentTransaction transaction) {
        this.t = transaction;
    }

    /** add(fragment, tag), with no container. */
    public x a(j fragment, String tag) {
        t.add(fragment, tag);
        return this;
    }

    /** remove. */
    public x a(j fragment) {
        t.remove(fragment);
        return this;
    }

    /** commit. */
    public int b() {
        return t.commit();
    }
}
