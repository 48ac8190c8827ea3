/*
 * Opens ChildActivity in its initial mode so a new child can be registered from the settings
 * screen.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

final class AddChildListener implements View.OnClickListener {
    final SettingFragment outer;
    AddChildListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(outer.getActivity(), ChildActivity.class);
        intent.putExtra("CMD", ChildActivity.MODE_INIT);
        // No child exists yet in this mode, so 0 is passed as the id.
        intent.putExtra("CHILD_ID", 0);
        // Request code 1 makes SettingFragment rebuild the child list, but only when the result is
        // RESULT_OK.
        outer.startActivityForResult(intent, 1);
    }
}
