/*
 * Handles taps on popup rows. For a notice with a non-empty link it opens the link in a browser
 * and sends an analytics dimension at index 3 carrying the notice text. Rows without a link do
 * nothing.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeDialogFragment fragment;
    final List notices;

    ItemClickListener(NoticeDialogFragment fragment, List notices) {
        this.fragment = fragment;
        this.notices = notices;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same list object the adapter displays, so the two must hold the
        // same items.
        Notice notice = (Notice) this.notices.get(position);
        BrowserLauncher launcher = new BrowserLauncher(fragment.getActivity());
        if (notice.link != null && !notice.link.isEmpty()) {
            launcher.open(notice.link);
            AnalyticsTracker.sendIndexedDimension("お知らせポップアップ", 3, notice.text);
        }
    }
}
