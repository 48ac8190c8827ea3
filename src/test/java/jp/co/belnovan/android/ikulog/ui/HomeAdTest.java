package jp.co.belnovan.android.ikulog.ui;

import static com.fenvinor.android.sdk.AdSdkTest.ad;
import com.fenvinor.android.sdk.AppDavis;
import static com.fenvinor.android.sdk.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvinor.adserver.StandInAdServer;
import com.fenvinor.android.sdk.http.ImpTaskInfoCache;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;

/** Job 31: MainActivity starts the ad SDK; the home tab shows the in-stream ad, counts it, and a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeAdTest {
    private StandInAdServer server;

    @Before
    public void setUp() throws Exception {
        // Earlier tests in this sandbox may leave ad tasks waiting on the shared pool: start with a fresh one.
        AppDavis.ADVSFixedThreadPool = java.util.concurrent.Executors.newFixedThreadPool(4);
        server = new StandInAdServer("YOUR_PUBLISHER_ID").start();
        // One ad, "h1", for the spot the home tab shows.
        server.addAd(5, "YOUR_SPOT_ID", ad("h1", "0"));
        // Cleared so no cached impression info from earlier tests carries into this one.
        ImpTaskInfoCache.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTabShowsTheAdCountsItAndATapOpensTheLink() throws Exception {
        MainActivity main = HomeSealTest.startHome();
        View home = HomeSealTest.home(main).getView();
        TextView text = (TextView) home.findViewById(R.id.txt_info);
        // A wall-clock limit of 15 s. Each pass moves the main looper on one second so the
        // fragment's retry runs.
        long end = System.currentTimeMillis() + 15000;
        // HomeFragment retries the ad every second until one has loaded.
        while (!"Text h1".contentEquals(text.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The real sleep gives the background ad request time to finish between passes.
            Thread.sleep(50);
        }
        assertEquals("Text h1", text.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_pr).getVisibility());
        // Showing the ad must send exactly one impression.
        await(() -> server.received("/imp").size() == 1);

        home.findViewById(R.id.ll_hike).performClick();
        await(() -> server.received("/click").size() == 1);
        // The click request names the ad, and the started activity views the ad's link.
        assertTrue(server.received("/click").get(0).contains("ad_id=h1"));
        assertEquals("https://advertiser.example/h1", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
