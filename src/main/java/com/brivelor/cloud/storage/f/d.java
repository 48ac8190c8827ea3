package com.brivelor.cloud.storage.f;

/**
 * Shared setting read by b_2 when it loads.
 */
final class d {
    /**
     * b_2 reads this when it loads, so it must be set before then.
     */
    static int a;

    private d() {
    }
}
