/*
 * Opens another app by the package name given and records the screen view in analytics.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class SchedulerListener implements View.OnClickListener {
    final SettingFragment outer;

    SchedulerListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        // linker exists only after SettingFragment.onCreateView has run.
        outer.linker.launchApp("jp.knowvpd.android.vcscheduler");
        AnalyticsTracker.sendCustomDimension("予防接種スケジューラー画面");
    }
}
