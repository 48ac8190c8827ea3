package com.brivelor.cloud.storage;

/**
 * Version of this client, sent in the X-Kii-SDK header.
 */
public final class w {
    private w() {
    }

    public static String a() {
        // d_2.send sends this unchanged in the X-Kii-SDK header of every request.
        return "sn=an;sv=1.0.0";
    }
}
