/*
 * Reacts to two broadcast actions. RECEIVE starts MigrateImportService, guarded by the
 * MIGRATE_IMPORT_DATA flag, a running-service check and MigrateTask.running. IMPORT opens
 * MigrateErrorActivity in a new task, passing the error code along.
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jp.co.belnovan.android.ikulog.util.NetworkUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

public class MigrateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals("jp.co.belnovan.android.ikulog.migrate.action.RECEIVE")) {
            PrefsStore prefs = new PrefsStore(context);
            // A null preferences object counts as not yet imported.
            boolean imported = prefs.prefs != null
                    ? prefs.prefs.getBoolean("MIGRATE_IMPORT_DATA", false) : false;

            if (!imported) {
                if (!NetworkUtils.isServiceRunning(context, MigrateImportService.class.getName())) {
                    if (!MigrateTask.running) {
                        Intent serviceIntent = new Intent(context, MigrateImportService.class);
                        context.startService(serviceIntent);
                    }
                    // The flag is set even when MigrateTask.running kept the service from
                    // starting, so a later RECEIVE will not start it either.
                    if (prefs.prefs != null) {
                        SharedPreferences.Editor editor = prefs.prefs.edit();
                        editor.putBoolean("MIGRATE_IMPORT_DATA", true);
                        editor.commit();
                    }
                }
            }

        }

        if (action.equals("jp.co.belnovan.android.ikulog.migrate.IMPORT")) {
            int errorCode = intent.getIntExtra("KEY_ERROR_CODE", -1);

            Intent mainIntent = new Intent(context, MigrateErrorActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("KEY_ERROR_CODE", errorCode);
            context.startActivity(mainIntent);
        }
    }
}
