/*
 * Handles taps on rows of the full notice list. It reads the notice at the tapped position from
 * the activity's list, opens a non-empty link in a browser and logs an analytics dimension at
 * index 3 with the notice text.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.view.View;
import android.widget.AdapterView;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final IkulogNoticeActivity activity;

    NoticeItemClickListener(IkulogNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Notice notice = activity.notices.get(position);
        BrowserLauncher launcher = new BrowserLauncher(activity);
        if (notice.link != null && !notice.link.isEmpty()) {
            launcher.open(notice.link);
            AnalyticsTracker.sendIndexedDimension("お知らせ一覧画面", 3, notice.text);
        }
    }
}
