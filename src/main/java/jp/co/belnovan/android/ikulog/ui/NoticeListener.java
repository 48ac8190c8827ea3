/*
 * Opens the notice list from the settings screen.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.ikulog_notice.IkulogNoticeActivity;

final class NoticeListener implements View.OnClickListener {
    final SettingFragment outer;

    NoticeListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(outer.getActivity(), IkulogNoticeActivity.class);
        // On return, request code 7 makes SettingFragment check again for unshown notices and
        // update the badge.
        outer.startActivityForResult(intent, 7);
    }
}
