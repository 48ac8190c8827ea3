package com.brivelor.cloud.storage;

import android.os.Bundle;

/**
 * Reads a push message from the payload that the push service delivered: a "topic" key marks a
 * topic message, a "bucketID" key a bucket event; any other payload is a direct message.
 */
public final class p {
    private p() {
    }

    public static u a(Bundle data) {
        // topic is tested first, so a payload with both topic and bucketID is a topic message.
        if (data.containsKey("topic")) {
            return new t(data);
        }
        return new u(data.containsKey("bucketID") ? q.a : q.c, data);
    }
}
