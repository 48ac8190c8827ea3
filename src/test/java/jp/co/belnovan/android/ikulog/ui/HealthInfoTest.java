/*
 * Checks the health info tab against a local HTTP server that serves a doctor notice XML and a
 * small PNG thumbnail. setUp builds the XML from item() entries, each with a new-or-past flag, a
 * priority, a title and optional extra elements. The test starts the main activity and waits for
 * the notice to be fetched and saved. It then opens tab 4 and checks which titles are listed and
 * in what order, that the thumbnail is downloaded and cached, that a tap opens the link in
 * SimpleWebActivity, and that the inner past tab lists the past entry.
 */
package jp.co.belnovan.android.ikulog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import com.brivelor.cloud.storage.CloudTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.parts.SimpleWebActivity;
import jp.co.belnovan.android.ikulog.standin.DoctorNoticeServer;
import jp.co.belnovan.android.ikulog.util.CryptoUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

/** Job 15: the doctor notice fetched at the start, listed on the health info tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = { PlatformTabHost.class, PlatformTabHost.Spec.class })
public class HealthInfoTest {
	static {
		// The property is set only when it is absent, so a value passed to the JVM is kept; the
		// default points at the loopback address.
		if (System.getProperty("ikulog.doctorNoticeUrl") == null) {
			System.setProperty("ikulog.doctorNoticeUrl", "http://127.0.0.1:18093/doctorNotice.xml");
		}
	}

	// Records each requested path in its requests list, which the test reads at the end to count
	// thumbnail downloads.
	private DoctorNoticeServer server;
	// Scheme, host and port of the notice URL, with no trailing slash, used to build thumbnail and
	// link URLs on the same server.
	private String base;

	@Before
	public void setUp() throws Exception {
		String url = jp.co.belnovan.android.ikulog.wm.backup.Config.DOCTOR_NOTICE_URL;
		server = new DoctorNoticeServer(url);
		base = url.substring(0, url.indexOf('/', "http://".length()));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4×4 PNG whose bytes the server returns as the thumbnail.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Sent untyped: for image types the JVM's getContent() gives an AWT image producer, not the stream Android gives.
		server.put("/thumb/flu.png", "application/octet-stream", png.toByteArray());
		// The test expects five items to be sorted and filtered as follows: ascending priority
		// puts Sleep (1) before Flu season (2), the Sex and future DateSpanStart entries drop out,
		// and NewArrival 1 goes to the past tab.
		server.put(URI.create(url).getPath(), "text/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Root><Update>2026/01/05 09:00:00</Update>"
				+ item(0, 2, "Flu season", "<Thumbnail>" + base + "/thumb/flu.png</Thumbnail>")
				+ item(0, 1, "Sleep", "")
				+ item(0, 0, "For boys", "<Sex>Man</Sex>")
				+ item(0, 0, "Not yet", "<DateSpanStart>2099/01/01 00:00:00</DateSpanStart>")
				+ item(1, 0, "Last year", "")
				+ "</Root>").getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void tearDown() {
		ConsultTest.destroyStarted();
		// The server is stopped after every test, because each setUp creates a new one on the same
		// URL.
		server.stop();
	}

	// Builds one Object element, putting back into NewArrival and linking to base + "/" + title +
	// ".html" (for example base + "/Sleep.html"); title and more are inserted unescaped, so more
	// must be well-formed XML or empty.
	private String item(int back, int priority, String title, String more) {
		return "<Object><NewArrival>" + back + "</NewArrival><DisplayPriority>" + priority + "</DisplayPriority>"
				+ "<DisplayTitle>" + title + "</DisplayTitle><DisplayText>text</DisplayText><Notification>0</Notification>"
				+ "<DeliveryDate>2026/01/04 10:00:00</DeliveryDate><LinkURL>" + base + "/" + title + ".html</LinkURL>" + more + "</Object>";
	}

	// Joins the title text of each row view the ListView has laid out, each followed by ';', for
	// example "Sleep;Flu season;"; adapter items without a row view are not counted.
	private static String titles(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			b.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText()).append(';');
		}
		return b.toString();
	}

	@Test
	public void theFetchedNoticesAreListedNewAndPastAndOpenInTheApp() throws Exception {
		MainActivity main = ConsultTest.startOnTab(0);
		// The notice flag in preferences turning true marks the end of the fetch, after which the
		// saved copy must exist.
		CloudTestSupport.idleUntil(() -> new PrefsStore(main).getDcNoticeFlag());
		assertTrue(new File(main.getFilesDir(), "doctorNotice.xml").exists());

		main.selectTab(4);
		shadowOf(Looper.getMainLooper()).idle();
		// Showing the tab and running its posted work clears the flag.
		assertFalse(new PrefsStore(main).getDcNoticeFlag()); // seen
		View root = main.getCurrentFragment().getView();
		ListView list = (ListView) root.findViewById(R.id.list_view);
		assertEquals("Sleep;Flu season;", titles(list)); // by priority; not the boys' one nor the one not started yet
		// The cached thumbnail is named from the MD5 of its full URL.
		File thumb = FileUtils.getThumbnailFile(main, CryptoUtils.md5(base + "/thumb/flu.png"));
		ImageView shown = (ImageView) list.getChildAt(1).findViewById(R.id.img_url);
		// The thumbnail loads in the background, so the file is checked only once the row's
		// ImageView has a drawable.
		CloudTestSupport.idleUntil(() -> shown.getDrawable() != null);
		assertTrue(thumb.length() > 0);

		// Row 0 is Sleep, the first by priority.
		list.getChildAt(0).performClick();
		IntentForResult web = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SimpleWebActivity.class.getName(), web.intent.getComponent().getClassName());
		assertEquals(base + "/Sleep.html", web.intent.getStringExtra("URL"));

		TabHost tabs = (TabHost) root.findViewById(android.R.id.tabhost);
		// Tab 1 of the fragment's inner TabHost holds the past notices.
		tabs.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Last year;", titles((ListView) main.getCurrentFragment().getView().findViewById(R.id.list_view)));
		// A fresh row is built for the new list's second item (Flu season), which makes it load
		// its thumbnail again.
		ImageView image = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.img_url);
		CloudTestSupport.idleUntil(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());
		// A single request for the thumbnail shows that the second load was served from the cache
		// file.
		assertEquals(1, java.util.Collections.frequency(server.requests, "/thumb/flu.png")); // from the cache
	}
}
