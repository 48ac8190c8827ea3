/*
 * Opens the site's top page in a browser and records the screen view in analytics.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class WmSiteListener implements View.OnClickListener {
    final SettingFragment outer;

    WmSiteListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        // linker is set in SettingFragment.onCreateView, so this works only after the view exists.
        outer.linker.openUrl("https://www.health-portal.example/");
        AnalyticsTracker.sendCustomDimension("WMサイト画面");
    }
}
