package com.brivelor.cloud.analytics.upload;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {
    private IoUtils() {
    }

    /** Closes the stream if there is one, ignoring a failure to close. */
    static void closeQuietly(Closeable closeable) {
        // A null closeable is allowed and does nothing, so callers need not check first.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
