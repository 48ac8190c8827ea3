/*
 * Drives migration from the earlier app through several entry points: StartupActivity's announce
 * and migrate dialogs, MigrateReceiver broadcasts, MigrateImportService and MigrateErrorActivity.
 * installEarlierApp registers the earlier package, with its signature, splash activity and
 * migration provider, in Robolectric's package manager. The tests that call it expect the run to
 * stop at code 101 without writing migrate/info.json. Receivers and services are called by hand,
 * and the intents they started are read back from the shadow application.
 */
package jp.co.belnovan.android.ikulog.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import com.brivelor.cloud.storage.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.startup.StartupActivity;

/**
 * Job 26: migration from the earlier app. The earlier app installed here is signed with a key that is not
 * its maker's, so every run ends at the package signature check (code 101), as it must.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrateTest {
    /**
     * Package name of the earlier app; the splash activity, provider name and provider authority
     * are all built from it.
     */
    private static final String OLD = "jp.co.belnovan.android.sicknote";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The earlier app: its splash activity and its migration provider, under a stranger's signature. */
    private void installEarlierApp() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = OLD;
        info.signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OLD;
        ActivityInfo splash = new ActivityInfo();
        splash.packageName = OLD;
        splash.name = OLD + ".SplashActivity";
        info.activities = new ActivityInfo[] {splash};
        pm.installPackage(info);
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = OLD;
        provider.name = OLD + ".MigrateProvider";
        provider.authority = OLD + ".migrate";
        pm.addOrUpdateProvider(provider);
    }

    /**
     * Runs queued main-looper work, such as posted fragment transactions and dialog shows, before
     * the test looks at them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no fragment with the tag was added, which is how the second test proves
     * the announce dialog never appeared. It idles first so that a pending commit is counted.
     */
    private static Dialog dialog(StartupActivity activity, String tag) {
        idle();
        android.support.v4.app.i fragment = (android.support.v4.app.i) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.f;
    }

    @Test
    public void theAnnouncedMigrationEndsAtTheSignatureCheck() throws Exception {
        installEarlierApp();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        // Accepting the announcement starts the migration and shows the loading dialog tagged for
        // it.
        dialog(startup, "DLG_TAG_ANNOUNCE").findViewById(R.id.btn_ok).performClick();
        idle();
        Dialog loading = dialog(startup, "DLG_TAG_MIGRATE");
        // The migration runs off the test's direct call path, so the test waits until the NG
        // button becomes visible, which marks the error state, instead of waiting a fixed time.
        CloudTestSupport.idleUntil(() -> loading.findViewById(R.id.btn_ng).getVisibility() == View.VISIBLE);

        // The 101 message takes the code itself as its format argument, so the expected text is
        // built the same way.
        assertEquals(app.getString(R.string.loading_message_error_101, 101),
                ((TextView) loading.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.error_note).getVisibility());
        // No info.json under migrate shows nothing was imported, and the task no longer reports
        // itself running after the failure.
        assertFalse(new File(app.getFilesDir(), "migrate/info.json").exists());
        assertFalse(MigrateTask.running);

        // NG on the error dialog closes the startup screen.
        loading.findViewById(R.id.btn_ng).performClick();
        idle();
        assertTrue(startup.isFinishing());
    }

    @Test
    public void withoutTheEarlierAppNothingIsAnnounced() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        assertNull(dialog(startup, "DLG_TAG_ANNOUNCE"));
    }

    @Test
    public void theEarlierAppsBroadcastStartsTheImportOnceAndTheImportIsRefused() {
        installEarlierApp();
        Intent receive = new Intent("jp.co.belnovan.android.ikulog.migrate.action.RECEIVE");
        new MigrateReceiver().onReceive(app, receive);
        // The broadcast is sent twice, yet only one service start is expected. The
        // MIGRATE_IMPORT_DATA preference set to true records the first.
        new MigrateReceiver().onReceive(app, receive);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MigrateImportService.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("MIGRATE_IMPORT_DATA", false));

        // onHandleIntent is called directly, so the import runs synchronously on the test thread;
        // it stops at the signature check and writes no info.json.
        Robolectric.buildService(MigrateImportService.class, started).create().get().onHandleIntent(started);
        assertFalse(new File(app.getFilesDir(), "migrate/info.json").exists());
        // Afterwards, checkMigrationState reports 101, the same code the dialog test shows.
        assertEquals(101, MigrateTask.checkMigrationState(app));
    }

    @Test
    public void anImportErrorFromTheEarlierAppOpensTheErrorScreen() {
        // An IMPORT broadcast carrying KEY_ERROR_CODE needs no installed earlier app; it opens the
        // error screen with that code.
        new MigrateReceiver().onReceive(app,
                new Intent("jp.co.belnovan.android.ikulog.migrate.IMPORT").putExtra("KEY_ERROR_CODE", 104));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MigrateErrorActivity.class.getName(), started.getComponent().getClassName());
        MigrateErrorActivity error = Robolectric.buildActivity(MigrateErrorActivity.class, started).setup().get();
        // The screen formats its message for the received code, here 104.
        assertEquals(app.getString(R.string.loading_message_error_104, 104),
                ((TextView) error.findViewById(R.id.message)).getText().toString());
        error.findViewById(R.id.btn_ok).performClick();
        assertTrue(error.isFinishing());
    }
}
