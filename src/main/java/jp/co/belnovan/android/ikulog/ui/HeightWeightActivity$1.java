/*
 * Close-button handler that finishes the height and weight screen with result code 0,
 * RESULT_CANCELED, and no data Intent.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

final class HeightWeightActivity$1 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.setResult(0, null);
        activity.finish();
    }

    HeightWeightActivity$1(HeightWeightActivity heightweightactivity) {
        activity = heightweightactivity;
    }

    final HeightWeightActivity activity;
}
