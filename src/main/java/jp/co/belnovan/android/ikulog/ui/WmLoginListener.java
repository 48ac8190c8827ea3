/*
 * Opens LoginActivity from the settings screen.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.wm.LoginActivity;

final class WmLoginListener implements View.OnClickListener {
    final SettingFragment outer;

    WmLoginListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(outer.getActivity(), LoginActivity.class);
        // The CMD_WMSRV extra must match the key LoginActivity reads.
        intent.putExtra("CMD_WMSRV", 2);
        // With request code 4, SettingFragment refreshes the login views and the child list on
        // return, whatever the result code.
        outer.startActivityForResult(intent, 4);
    }
}
