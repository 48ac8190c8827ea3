package jp.co.belnovan.android.ikulog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part that Robolectric lacks, set for every test in robolectric.properties: there
 * Activity.createPendingResult gives null. As on a device, sending the PendingIntent with a code
 * delivers onActivityResult(requestCode, code, data) to the activity (the app's dialogs answer so).
 */
@Implements(Activity.class)
public class ShadowPendingResultActivity extends ShadowActivity {
    /**
     * Static, so every action in the run is distinct and a result reaches only the receiver of its
     * own pending result.
     */
    private static int created;
    @RealObject
    private Activity activity;

    @Implementation
    protected PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
        // The first call gives "<package>.PENDING_RESULT.0", the next ".1", and so on.
        String action = activity.getPackageName() + ".PENDING_RESULT." + created++;
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getResultCode() is the code given to PendingIntent.send; data is the Intent
                // given to createPendingResult, not the one sent.
                callOnActivityResult(requestCode, getResultCode(), data);
            }
        }, new IntentFilter(action));
        // The unique action keeps two pending results from matching; requestCode and flags pass
        // through unchanged.
        return PendingIntent.getBroadcast(activity, requestCode, new Intent(action), flags);
    }
}
