package com.google.android.gms.a.a;

import android.content.Context;
import com.google.android.gms.common.b_2;
import com.google.android.gms.common.c;
import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising-id client (obfuscated name a_2). This host has no Play
 * services, so, as the real client does there, the advertising id is unavailable: a(Context) always
 * throws b_2 (GooglePlayServicesNotAvailableException).
 */
public class a_2 {

    /** The advertising-id info the client returns; {@code a} is the id. */
    public static final class b {
        public final String a;

        public b(String id) {
            this.a = id;
        }
    }

    public static b a(Context context) throws IOException, b_2, c {
        throw new b_2(1); // SERVICE_MISSING
    }
}
