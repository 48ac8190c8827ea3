package com.brivelor.cloud.storage;

import android.os.Bundle;

/**
 * A push message received from the cloud.
 */
public class u {
    private final int type;
    private final Bundle data;

    /**
     * Package-private, so messages are built only in this package, as p and t do.
     */
    u(int type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    /** Kind of message, one of q's values. */
    public final int a() {
        return type;
    }

    /** The message's payload. */
    public final Bundle b() {
        return data;
    }
}
