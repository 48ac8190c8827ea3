/*
 * Opens the support inquiry page in a browser and records the screen view in analytics.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class InquiryListener implements View.OnClickListener {
    final SettingFragment outer;

    InquiryListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        // linker is created in SettingFragment.onCreateView, so this works only after the view
        // exists.
        outer.linker.openUrl("https://www.health-portal.example/sp/wm/support/index.html");
        AnalyticsTracker.sendCustomDimension("お問い合わせ画面");
    }
}
