/*
 * Dialog button handler used after a successful save. Pressing it only sets RESULT_OK (-1) on the
 * activity and leaves the screen open.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

final class HeightWeightActivity$2$1 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.setResult(-1);
    }

    HeightWeightActivity$2$1(HeightWeightActivity$2 heightweightactivity$2) {
        owner = heightweightactivity$2;
    }

    final HeightWeightActivity$2 owner;
}
