package jp.co.belnovan.android.ikulog.ad;

import static com.fenvinor.android.sdk.AdSdkTest.ad;
import com.fenvinor.android.sdk.AppDavis;
import static com.fenvinor.android.sdk.AdSdkTest.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fenvinor.adserver.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AdManager's ad rotation, as MainActivity and HomeFragment use it; the whole job is ui.HomeAdTest. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void aTapBeforeAnyAdIsShownGoesToTheFirstAd() throws Exception {
        StandInAdServer server = new StandInAdServer("YOUR_PUBLISHER_ID").start();
        try {
            // h1 is added first, so it is the first ad in the rotation.
            server.addAd(5, "YOUR_SPOT_ID", ad("h1", "0"));
            server.addAd(5, "YOUR_SPOT_ID", ad("h2", "0"));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // An init task that an earlier test's MainActivity left retrying marks init failed once a new
            // init cancels it: cancel it and let the pool it runs on drain before this test's own init.
            java.util.concurrent.ExecutorService earlier = AppDavis.ADVSFixedThreadPool;
            AppDavis.init(host, "YOUR_PUBLISHER_ID");
            earlier.shutdown();
            earlier.awaitTermination(15, java.util.concurrent.TimeUnit.SECONDS);
            // Later tasks need a running pool in place of the one shut down.
            AppDavis.ADVSFixedThreadPool = java.util.concurrent.Executors.newFixedThreadPool(4);
            AdManager.init(host);
            // Both ads must be loaded before the tap.
            await(() -> AdManager.ads.size() == 2);

            // A bare View that has shown no ad, so the listener has to fall back to the first ad,
            // h1.
            new AdClickListener().onClick(new View(host));
            await(() -> server.received("/click").size() == 1);
            assertTrue(server.received("/click").get(0).contains("ad_id=h1"));
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.stop();
        }
    }
}
