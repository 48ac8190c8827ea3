/*
 * Opens PolicyActivity to show the terms and records the screen view in analytics.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class PolicyListener implements View.OnClickListener {
    final SettingFragment outer;

    PolicyListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(outer.getActivity(), PolicyActivity.class);
        // Request code 6 has no branch in SettingFragment.onActivityResult.
        outer.startActivityForResult(intent, 6);
        AnalyticsTracker.sendCustomDimension("利用規約画面");
    }
}
