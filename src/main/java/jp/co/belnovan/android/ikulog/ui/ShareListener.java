/*
 * Shares the app's text through BrowserLauncher and then unlocks the timeline row: it makes sure a
 * non-zero period is stored, whitens the row, checks the checkbox and hides the disabled overlay.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

final class ShareListener implements View.OnClickListener {
    final SettingFragment outer;
    /**
     * This is the PrefsStore created in SettingFragment.onCreateView, the same one
     * TimelineToggleListener holds.
     */
    final PrefsStore prefs;
    final FrameLayout share;

    ShareListener(SettingFragment f, PrefsStore p, FrameLayout b) {
        this.outer = f;
        this.prefs = p;
        this.share = b;
    }

    @Override
    public final void onClick(View v) {
        BrowserLauncher launcher = new BrowserLauncher(outer.getActivity());
        launcher.share(outer.getResources().getString(R.string.share_text));

        // Sharing unlocks the toggle: a locked period (0) becomes 30, a chosen one is kept.
        if (prefs.getShare() == 0) {
            prefs.setShare(30);
        }

        // This finds the same timeline_select view that the share field holds.
        outer.rootView.findViewById(R.id.timeline_select).setBackgroundColor(
                ContextCompat.getColor(outer.getContext(), R.color.white));
        AnalyticsTracker.sendShareEvent("設定");

        ((CheckBox) share.findViewById(R.id.share_check)).setChecked(true);
        share.findViewById(R.id.timeline_desable).setVisibility(View.GONE);
    }
}
