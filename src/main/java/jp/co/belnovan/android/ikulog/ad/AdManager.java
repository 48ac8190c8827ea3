/*
 * Holds the shared ad state: the SDK placer and the ad list that AdLoadListener fills. init must
 * run first. Until the load callback fills the list, nextAdContent returns null and impression and
 * click reports are skipped. nextAdContent advances a counter, and sendImpression and sendClick
 * then report the same ad it last handed out, picked by currentIndex.
 */
package jp.co.belnovan.android.ikulog.ad;

import android.content.Context;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdPlacer;
import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;

import java.util.ArrayList;
import java.util.List;

public final class AdManager {
    private static ADVSInstreamAdPlacer placer;
    static List<ADVSInstreamInfoModel> ads = new ArrayList<>();
    /**
     * Counts nextAdContent calls that found ads; currentIndex maps it onto the list.
     */
    public static int clickIndex = 0;

    public static String nextAdContent() {
        String content = null;
        if (ads != null && ads.size() > 0) {
            // Incrementing before reading makes the first call pick index 0. With 3 ads, calls 1,
            // 2, 3 and 4 return ads 0, 1, 2 and 0.
            clickIndex++;
            content = ads.get(currentIndex()).content();
        }
        return content;
    }

    public static void init(Context context) {
        //アドタメパブリッシャーID
        AppDavis.init(context, "YOUR_PUBLISHER_ID");
        //アドタメスポットID
        placer = AppDavis.createInstreamAdPlacer(context, "YOUR_SPOT_ID");
        //リスナー（成功・失敗）を登録し、広告のロードを開始する
        placer.setAdListener(new AdLoadListener());
        placer.loadAd();
        clickIndex = 0;
        ads.clear();
    }

    public static void sendImpression() {
        if (placer != null && ads != null && ads.size() > 0) {
            ADVSInstreamInfoModel ad = ads.get(currentIndex());
            placer.measureImp(ad);
        }
    }

    public static void sendClick() {
        if (placer != null && ads != null && ads.size() > 0) {
            ADVSInstreamInfoModel ad = ads.get(currentIndex());
            placer.sendClickEvent(ad);
        }
    }

    // index of the ad last handed out by nextAdContent
    private static int currentIndex() {
        // Guards against int overflow wrapping negative; falls back to the first ad, as it does
        // before the first nextAdContent (clickIndex 0).
        if (clickIndex < 0) {
            clickIndex = 1;
        }
        // Example: clickIndex 5 with 3 ads gives (5 - 1) % 3 = 1; clickIndex 0 gives max(-1, 0) =
        // 0.
        return Math.max(clickIndex - 1, 0) % ads.size();
    }
}
