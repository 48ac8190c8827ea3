package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.wm.WmDetailActivity;

/**
 * Opens WmDetailActivity from the settings screen.
 */
final class BackupDetailListener implements View.OnClickListener {
    final SettingFragment outer;

    BackupDetailListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(outer.getActivity(), WmDetailActivity.class);
        // Request code 3 makes SettingFragment refresh both the account views and the child list
        // on return, whatever the result code.
        outer.startActivityForResult(intent, 3);
    }
}
