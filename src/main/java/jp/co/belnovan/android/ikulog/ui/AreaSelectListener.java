/*
 * Opens AreaSelectActivity from the settings screen to change the area.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

final class AreaSelectListener implements View.OnClickListener {
    final SettingFragment outer;
    AreaSelectListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(outer.getActivity(), AreaSelectActivity.class);
        intent.putExtra("CMD", 1);
        // Request code 2 has no branch in SettingFragment.onActivityResult, so the settings screen
        // does not refresh when it returns.
        outer.startActivityForResult(intent, 2);
    }
}
