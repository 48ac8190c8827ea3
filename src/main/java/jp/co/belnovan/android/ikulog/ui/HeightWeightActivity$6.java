/*
 * Delete-button handler for a history row. It asks for confirmation and passes the clicked button,
 * whose tag is the row's Note, to the dialog listener.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

final class HeightWeightActivity$6 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        HeightWeightActivity$6$1 listener = new HeightWeightActivity$6$1(this, v);
        activity.showConfirm("\u524A\u9664\u3057\u307E\u3059\u304B\uff1F", listener);
    }

    HeightWeightActivity$6(HeightWeightActivity heightweightactivity) {
        activity = heightweightactivity;
    }

    final HeightWeightActivity activity;
}
