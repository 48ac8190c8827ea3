/*
 * Shows the Q&A help page inside SimpleWebActivity, passing the title and URL as extras, and
 * records the screen view in analytics.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.parts.SimpleWebActivity;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class QaListener implements View.OnClickListener {
    final SettingFragment outer;

    QaListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(outer.getActivity(), SimpleWebActivity.class);
        // The TITLE and URL keys must match what SimpleWebActivity reads.
        intent.putExtra("TITLE", outer.getResources().getString(R.string.qa));
        intent.putExtra("URL", "https://www.health-portal.example/sp/wm/_sys/ikulog/help/help.html");
        // Request code 5 has no branch in SettingFragment.onActivityResult, so nothing refreshes
        // on return.
        outer.startActivityForResult(intent, 5);
        AnalyticsTracker.sendCustomDimension("Q＆A画面");
    }
}
