package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/** Stand-in for the support library's ContextCompat under its obfuscated name a_2. */
public class a_2 {
    /** getColor. */
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
