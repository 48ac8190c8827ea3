/*
 * Drives the ad SDK's public loaders under Robolectric against a StandInAdServer on loopback, then
 * checks both the listener callbacks and the requests the server recorded under each path, such as
 * /imp, /click, /conv and /appimp. setUp gives every test a new four-thread pool, an empty
 * impression task cache and a started server, and tearDown stops the server. The SDK's tasks
 * report on the main looper, so a test makes progress only through await, which idles that looper
 * and polls a condition. Listener callbacks append to events in call order, and the assertions
 * compare that order. The last two tests call the position adjuster and the JSON parsers directly.
 */
package com.fenvinor.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvinor.adserver.StandInAdServer;
import com.fenvinor.android.sdk.appimp.ADVSAppImpLoadListener;
import com.fenvinor.android.sdk.appimp.ADVSAppImpLoader;
import com.fenvinor.android.sdk.constants.RequestUrlConstants;
import com.fenvinor.android.sdk.http.ImpTaskInfoCache;
import com.fenvinor.android.sdk.icon.ADVSIconAdLoadListener;
import com.fenvinor.android.sdk.icon.ADVSIconAdLoader;
import com.fenvinor.android.sdk.icon.IconAdView;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdAdapter;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdLoadListener;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdPlacer;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdPlacerListener;
import com.fenvinor.android.sdk.instream.InstreamAdPositionAdjusterImpl;
import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;
import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;
import com.fenvinor.android.sdk.model.AppConfInfoModel;
import com.fenvinor.android.sdk.model.IconInfoModelImpl;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;
import com.fenvinor.android.sdk.util.AppInstallationReceiver;
import com.fenvinor.android.sdk.wall.WallAdActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK's public loaders against the stand-in ad server (job 32), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Media id given to both the server and the SDK's init; the failure test swaps in an id the
     * server does not know, which draws its 400 reply.
     */
    static final String MEDIA = "test-media";
    private StandInAdServer server;
    private Application app;
    /**
     * Filled by listener callbacks in the order they fire; JUnit builds a new test object for each
     * test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Earlier tests in this sandbox may leave ad tasks waiting on the shared pool: start with a fresh one.
        AppDavis.ADVSFixedThreadPool = java.util.concurrent.Executors.newFixedThreadPool(4);
        server = new StandInAdServer(MEDIA, "YOUR_PUBLISHER_ID").start();
        // The cache is reached statically, so clearing it keeps entries left by an earlier test
        // out of this one.
        ImpTaskInfoCache.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An ad as the ad server sends it; conv_type "0" clicks are beacons remembered for conversion. */
    public static JSONObject ad(String id, String convType) throws JSONException {
        return new JSONObject().put("ad_id", id).put("advertiser_id", "adv-" + id).put("dat", "dat-" + id)
                .put("session_id", "ses-" + id).put("url_scheme", "com.example." + id)
                .put("conv_type", convType).put("redirect_url", "https://advertiser.example/" + id)
                .put("title", "Title " + id).put("description", "Text " + id);
    }

    /** Runs the main looper (where the SDK's tasks report) until the condition holds. */
    public static void await(BooleanSupplier done) {
        // A fixed 15-second deadline, so a condition that never holds ends in fail rather than a
        // hung run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Running the queued main-looper work first delivers any callback a pool thread posted
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // The short sleep leaves pool threads time for their network round trips between
                // polls; an interrupt becomes a test failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * An 8×8 RGB image written as PNG, so the icon's creative URL serves real image bytes rather
     * than an empty body.
     */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private void init() {
        AppDavis.init(app, MEDIA);
        // Blocks until init reports done, so loaders created afterwards do not race it; the wall
        // and app-impression tests call init without this wait.
        await(() -> AppDavis.ADVSInitStatus == AppDavis.ADVSInitStatusType.ADVSInitStatusTypeDone);
    }

    @Test
    public void iconAdLoaderFillsTheIconViewAndCountsItsImpression() throws Exception {
        // putImage serves the bytes at /i1.png, and the URL it returns becomes the ad's
        // creative_url, which the icon parser requires.
        server.addAd(2, null, ad("i1", "0").put("creative_url", server.putImage("/i1.png", png())));
        init();
        IconAdView view = new IconAdView(app);
        ADVSIconAdLoader loader = AppDavis.createIconAdLoader(app);
        loader.addIconView(view);
        loader.setOnIconAdLoadListener(new ADVSIconAdLoadListener() {
            public void iconAdLoaderDisStartLoadingAd() { events.add("start"); }
            public void iconAdLoaderDidFinishLoadingAd() { events.add("done"); }
            public void iconAdLoaderDidFailToLoadAdError(String message) { events.add(message); }
        });
        loader.loadAd();
        try {
            // The icon view's second child is the TextView that the ad's title fills; its first
            // child is the one that takes the click below.
            TextView title = (TextView) view.getChildAt(1);
            await(() -> "Title i1".contentEquals(title.getText()));
            // By the time the title shows, the listener has seen start and then done, and no error
            // message.
            assertEquals(Arrays.asList("start", "done"), events);
            // Showing the icon sends exactly one impression before any click.
            await(() -> server.received("/imp").size() == 1);
            view.getChildAt(0).performClick();
            await(() -> server.received("/click").size() == 1);
        } finally {
            // Runs even when an assertion fails, so refreshing stops before tearDown shuts the
            // server down.
            loader.stopAutoRefreshing();
        }
    }

    @Test
    public void wallAdActivityShowsThePageAndHandlesItsClickAndClose() throws Exception {
        server.addAd(0, null, ad("w1", "0"));
        AppDavis.init(app, MEDIA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // show() only asks the host to start WallAdActivity; Robolectric records the intent
        // instead of launching it, hence the wait for it to appear.
        AppDavis.createWallAdLoader(host).show();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WallAdActivity.class.getName(), started.getComponent().getClassName());

        // Builds the wall screen from the recorded intent, as the system would on a device.
        WallAdActivity wall = Robolectric.buildActivity(WallAdActivity.class, started).setup().get();
        WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView fetches nothing, so the test reads the page itself from the URL
        // the activity loaded.
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(pageUrl).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        // Finds the first link in the page HTML that uses the wall's click scheme.
        Matcher link = Pattern.compile("href=\"(appdavis-wall://click\\?[^\"]*)\"").matcher(page);
        assertTrue(page, link.find());
        // The page escapes & in attributes as &amp;, and undoing that restores the query
        // parameters the client reads. A true return means the client handled the link instead of
        // letting the WebView navigate.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&")));
        await(() -> server.received("/click").size() == 1);
        // The click request carries the ad's id, and the redirect opens as an intent started on
        // the application, with the ad's redirect_url as its data.
        assertTrue(server.received("/click").get(0).contains("ad_id=w1"));
        assertEquals("https://advertiser.example/w1", shadowOf(app).getNextStartedActivity().getDataString());

        // The close link finishes the wall activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appdavis-wall://close");
        assertTrue(wall.isFinishing());
    }

    @Test
    public void appImpLoaderNotifiesTheServer() {
        AppDavis.init(app, MEDIA);
        ADVSAppImpLoader loader = AppDavis.createAppImpLoader(app);
        loader.setOnAppImpLoadListener(new ADVSAppImpLoadListener() {
            public void appImpLoaderDidFinishNotifyingApp() { events.add("done"); }
            public void appImpLoaderDidFailToNotifyingAppError(String message) { events.add(message); }
        });
        loader.notifyAppImp();
        // Waits for whichever callback fires first, then expects it to be the success one, with
        // exactly one /appimp request.
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("done"), events);
        assertEquals(1, server.received("/appimp").size());
    }

    @Test
    public void instreamAdapterInsertsTheAdRowAndReportsItsImpressionAndClick() throws Exception {
        // One ad for list-spot at position 2 among the adapter's five rows.
        server.addAd(5, "list-spot", ad("s1", "0").put("position", 2));
        ArrayAdapter<String> rows = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c", "d", "e"));
        init();
        ADVSInstreamAdAdapter<ArrayAdapter<String>> adapter = AppDavis.createInstreamAdAdapter(app, rows, "list-spot");
        adapter.setAdListener(new ADVSInstreamAdLoadListener() {
            public void instreamAdLoaderDidStartLoadingAd() { events.add("start"); }
            public void instreamAdLoaderDidFinishLoadingAds() { events.add("done"); }
            public void instreamAdLoaderDidFailToLoadAdError(String message) { events.add(message); }
            public void instreamAdLoaderDidFinishLoadingMainImage(String url) { }
            public void instreamAdLoaderDidFinishLoadingIconImage(String url) { }
            public void instreamAdLoaderDidFailToLoadImageError(String message) { }
            public void instreamAdLoaderDidClick(String url) { events.add(url); }
        });
        adapter.loadAd();
        await(() -> events.contains("done"));
        // Five rows plus one ad make 6. The ad takes index 2, so rows a and b keep indexes 0 and
        // 1, and c moves from 2 to 3.
        assertEquals(6, adapter.getCount());
        assertEquals("c", adapter.getItem(3));
        // Index 2 is the ad row, built with the text-only layout, whose text view shows the ad's
        // description.
        View row = adapter.getView(2, null, new ListView(app));
        assertEquals("Text s1", ((TextView) row.findViewById(R.id.appdavis_instream_ad_text)).getText().toString());
        await(() -> server.received("/imp").size() == 1);
        row.performClick();
        await(() -> server.received("/click").size() == 1);
        // The click callback receives the ad's redirect_url after the load's start and done.
        assertEquals(Arrays.asList("start", "done", "https://advertiser.example/s1"), events);
    }

    @Test
    public void installOfAClickedAppSendsItsConversion() throws Exception {
        // A conv_type 0 ad whose url_scheme, com.example.c1, names the package whose install
        // should convert.
        server.addAd(5, "conv-spot", ad("c1", "0"));
        init();
        ADVSInstreamAdPlacer placer = AppDavis.createInstreamAdPlacer(app, "conv-spot");
        List<ADVSInstreamInfoModel> loaded = new ArrayList<>();
        placer.setAdListener(listener(loaded));
        placer.loadAd();
        await(() -> !loaded.isEmpty());
        // Clicking through the placer records the click, so that a later install can be matched to
        // it.
        placer.sendClickEvent(loaded.get(0));
        await(() -> server.received("/click").size() == 1);

        // Robolectric keeps no <data> of a manifest filter, so it delivers no package broadcast itself:
        // the test hands it to the manifest's receiver as the system does.
        for (String installed : new String[]{"com.example.other", "com.example.c1"}) {
            // An unrelated package comes first and then the clicked ad's, so the single conversion
            // the test expects has to come from the matching install.
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed));
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
                // Only the SDK's AppInstallationReceiver is called; any other receiver for the
                // intent is skipped.
                if (receiver instanceof AppInstallationReceiver) receiver.onReceive(app, added);
            }
        }
        await(() -> server.received("/conv").size() == 1);
        assertTrue(server.received("/conv").get(0).contains("advertiser_id=adv-c1"));
    }

    /**
     * Loaded ads go into the caller's list and load failures into events, which lets aFailedLoad
     * compare the reason text; the image and click callbacks are ignored.
     */
    private ADVSInstreamAdPlacerListener listener(List<ADVSInstreamInfoModel> loaded) {
        return new ADVSInstreamAdPlacerListener() {
            public void onAdsLoaded(List<? extends ADVSInstreamInfoModel> ads) { loaded.addAll(ads); }
            public void onAdsLoadedFail(String errorMessage) { events.add(errorMessage); }
            public void onAdMainImageLoaded(String url) { }
            public void onAdIconImageLoaded(String url) { }
            public void onAdImageLoadedFail(String url, String errorMessage) { }
            public void onAdClicked(String url) { }
        };
    }

    /** No ads for the spot, an unknown publisher (status 400) and no server each end the load with the reason. */
    @Test
    public void aFailedLoadReportsItsReasonInsteadOfWaiting() {
        List<ADVSInstreamInfoModel> loaded = new ArrayList<>();
        // Each case holds the media id for init and the message the failure callback must deliver.
        String[][] cases = {{MEDIA, "No ads"}, {"unknown-media", "HTTP Status Code is 400"}, {MEDIA, "Null Response"}};
        for (String[] c : cases) {
            if (c[1].equals("Null Response")) {
                server.stop(); // the SDK still points at 127.0.0.1, where nothing listens now
                System.setProperty(RequestUrlConstants.HOST_PROPERTY, StandInAdServer.HOST);
            }
            // Each case starts from an empty events list, so await waits for that case's own
            // message.
            events.clear();
            // Initialising again with the case's media id is what makes the server reject the
            // second case.
            AppDavis.init(app, c[0]);
            ADVSInstreamAdPlacer placer = AppDavis.createInstreamAdPlacer(app, "empty-spot");
            placer.setAdListener(listener(loaded));
            placer.loadAd();
            await(() -> !events.isEmpty());
            assertEquals(Arrays.asList(c[1]), events);
        }
        // No ad reached the loaded list in any of the three cases.
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void instreamAdsKeepTheirOwnRowsWhateverTheirOrder() throws Exception {
        InstreamAdPositionAdjusterImpl adjuster = new InstreamAdPositionAdjusterImpl();
        adjuster.setCurrentAdapterSize(5);
        // Items arrive in the order late (position 4) then early (position 1) for a five-row
        // adapter, and each still lands at its own index, 1 and 4.
        adjuster.insertAds(InstreamInfoModelImpl.parseJson("{\"items\":[" + ad("late", "0").put("position", 4)
                + "," + ad("early", "0").put("position", 1) + "]}"));
        assertEquals("early", ((InstreamInfoModelImpl) adjuster.getAdData(1)).ad_id());
        assertEquals("late", ((InstreamInfoModelImpl) adjuster.getAdData(4)).ad_id());
    }

    @Test
    public void responsesParseAsTheServerSendsThem() throws Exception {
        List<InstreamInfoModelImpl> instream = InstreamInfoModelImpl.parseJson(
                "{\"visual_format\":5,\"items\":[{\"ad_id\":\"a\",\"description\":\"d\",\"position\":3},{}]}");
        // description is read into content(), and visual_format 5 selects the text-only ad layout.
        assertEquals("d", instream.get(0).content());
        assertEquals(3, instream.get(0).position());
        assertEquals(R.layout.appdavis_instream_internal_ad_view_text_only, instream.get(0).visualFormat());
        // An empty item parses with a null ad_id rather than failing the whole list.
        assertNull(instream.get(1).ad_id());

        // An icon item missing any key is dropped.
        List<ADVSClickURLInfoModel> icons = IconInfoModelImpl.parseJson("{\"items\":[" + ad("x", "1").put("creative_url", "u")
                + "," + ad("y", "1") + "]}");
        // x carries creative_url and y does not, which leaves one icon.
        assertEquals(1, icons.size());
        // conv_type 0 parses to beacon mode.
        assertEquals("beacon", InstreamInfoModelImpl.parseJson("{\"items\":[" + ad("z", "0") + "]}").get(0).mode());

        // A config missing a key is refused as a whole.
        try {
            // This config has only two keys; the parser throws JSONException, and catching it is
            // the test's pass.
            AppConfInfoModel.parseJson("{\"appconf\":{\"http_timeout\":5,\"appconf_retry_interval\":3}}");
            fail();
        } catch (JSONException expected) {
        }
    }
}
