/*
 * Checks that AnalyticsTracker sends its hits to the tracker it is given. A screen name set by
 * sendCustomDimension goes out as a screen view and rides along as the custom dimension on later
 * events, until clearCustomDimension drops it. The disease event puts the month count with its
 * unit in the action and the disease name in the label.
 */
package jp.co.belnovan.android.ikulog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.analytics.tracking.android.o;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

	@Test
	public void aScreenViewAndEventsReachTheTrackerWithTheScreenNameUntilCleared() {
		// The tracker as App.onCreate sets it up.
		if (o.a == null)
			o.a = new o(RuntimeEnvironment.getApplication());
		AnalyticsTracker.tracker = o.a;
		// Hits are taken from this size onward, so hits already in the list don't shift the
		// indexes checked below.
		int before = o.a.getHits().size();

		AnalyticsTracker.sendCustomDimension("グラフ画面");
		AnalyticsTracker.sendShareEvent("LINE");
		AnalyticsTracker.clearCustomDimension();
		AnalyticsTracker.sendDiseaseEvent("喘息", 7);

		List<Map<String, String>> hits = o.a.getHits().subList(before, o.a.getHits().size());
		assertEquals(3, hits.size());
		assertEquals("appview", hits.get(0).get("&t"));
		assertEquals("グラフ画面", hits.get(0).get("&cd"));
		Map<String, String> share = hits.get(1);
		assertEquals("event", share.get("&t"));
		assertEquals("シェア", share.get("&ec"));
		assertEquals("LINE", share.get("&ea"));
		assertEquals("-", share.get("&el"));
		assertEquals("1", share.get("&ev"));
		assertEquals("グラフ画面", share.get("&cd"));
		Map<String, String> disease = hits.get(2);
		assertEquals("慢性病", disease.get("&ec"));
		assertEquals("7か月", disease.get("&ea"));
		assertEquals("喘息", disease.get("&el"));
		assertFalse(disease.containsKey("&cd"));
	}
}
