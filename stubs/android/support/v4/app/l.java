package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the support library's FragmentActivity (obfuscated name l), on the platform Activity. */
public class l extends Activity {

    /** The fragment manager. */
    public r b() {
        return new r(getFragmentManager());
    }

    /** Starts an activity for a fragment, whose onActivityResult gets the result. */
    public void a(android.app.Fragment fragment, Intent intent, int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode);
    }
}
