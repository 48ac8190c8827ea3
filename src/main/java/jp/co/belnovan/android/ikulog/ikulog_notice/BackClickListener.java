/*
 * Click handler that finishes the notice list screen it was created for.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final IkulogNoticeActivity activity;

    BackClickListener(IkulogNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
