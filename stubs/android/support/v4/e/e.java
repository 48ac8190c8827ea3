package android.support.v4.e;

import android.util.LruCache;

/** Stand-in for the support library's LruCache (obfuscated name e), on the platform's. */
public class e<K, V> extends LruCache<K, V> {

    public e(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        b(oldValue);
    }

    @Override
    protected int sizeOf(K key, V value) {
        return c(value);
    }

    /** Called with a value that left the cache. */
    protected void b(Object oldValue) {
    }

    /** The size of a value, in the unit of maxSize. */
    protected int c(Object value) {
        return 1;
    }
}
