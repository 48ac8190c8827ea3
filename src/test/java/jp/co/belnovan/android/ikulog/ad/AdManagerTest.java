package jp.co.belnovan.android.ikulog.ad;

import static com.fenvinor.android.sdk.AdSdkTest.ad;
import static com.fenvinor.android.sdk.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvinor.adserver.StandInAdServer;
import com.fenvinor.android.sdk.http.ImpTaskInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.belnovan.android.ikulog.R;

/** The in-stream ad on the home tab (job 31): MainActivity's AdManager.init, HomeFragment's bindAd and tap. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private StandInAdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInAdServer("YOUR_PUBLISHER_ID").start();
        server.addAd(5, "YOUR_SPOT_ID", ad("h1", "0"));
        server.addAd(5, "YOUR_SPOT_ID", ad("h2", "0"));
        ImpTaskInfoCache.clear();
        AdManager.init(app);
        await(() -> AdManager.ads.size() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeAdShowsItsTextAndBadgeCountsTheImpressionAndATapOpensTheLink() {
        FrameLayout home = new FrameLayout(app);
        TextView text = new TextView(app);
        text.setId(R.id.txt_info);
        View badge = new View(app);
        badge.setId(R.id.img_pr);
        badge.setVisibility(View.INVISIBLE);
        home.addView(text);
        home.addView(badge);

        assertTrue(AdViewHelper.bindAd(home));
        assertEquals("Text h1", text.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        await(() -> server.received("/imp").size() == 1);
        assertTrue(server.received("/imp").get(0).contains("ad_id=h1"));

        new AdClickListener().onClick(home);
        await(() -> server.received("/click").size() == 1);
        assertTrue(server.received("/click").get(0).contains("ad_id=h1"));
        assertTrue(server.received("/click").get(0).contains("mode=beacon"));
        assertEquals("https://advertiser.example/h1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTapBeforeAnyAdIsShownGoesToTheFirstAd() {
        new AdClickListener().onClick(new View(app));
        await(() -> server.received("/click").size() == 1);
        assertTrue(server.received("/click").get(0).contains("ad_id=h1"));
    }
}
