/*
 * Fills an ad row: puts the next ad's text into txt_info, shows img_pr, reports an impression for
 * that same ad and logs an analytics dimension, then returns true. With no ads loaded it leaves
 * the view untouched and returns false.
 */
package jp.co.belnovan.android.ikulog.ad;

import android.view.View;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

public final class AdViewHelper {
    public static boolean bindAd(View v) {
        TextView txt = (TextView) v.findViewById(R.id.txt_info);
        View pr = v.findViewById(R.id.img_pr);
        String c = AdManager.nextAdContent();
        if (c != null) {
            txt.setText(c);
            pr.setVisibility(View.VISIBLE);
            AdManager.sendImpression();
            AnalyticsTracker.sendCustomDimension("hike広告表示");
            return true;
        }
        return false;
    }
}
