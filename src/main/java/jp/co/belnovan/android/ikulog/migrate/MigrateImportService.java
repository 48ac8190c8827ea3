/*
 * Runs the migration check on the IntentService worker thread, through MigrateTask, only when the
 * sicknote app is installed. A nonzero code from checkMigrationState marks an error.
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class MigrateImportService extends IntentService {

    public MigrateImportService() {
        super(MigrateImportService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context ctx = getBaseContext();
        if (MigrateTask.isSicknoteInstalled(ctx)) {
            int errorNo = MigrateTask.checkMigrationState(ctx);
            if (errorNo != 0) {
                new StringBuilder("end import process with error. code:")
                        .append(String.valueOf(errorNo));
            }
        }
    }
}
