package com.brivelor.cloud.storage;

/**
 * A group of users, known by its id.
 */
public final class i {
    /**
     * The group id, null until the caller assigns it.
     */
    public String a;

    public i(byte unused) {
    }
}
