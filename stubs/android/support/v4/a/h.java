package android.support.v4.a;

import android.content.Context;
import android.os.Process;

/** Stand-in for the support library's permission check (obfuscated name h), on the platform's. */
public class h {
    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
