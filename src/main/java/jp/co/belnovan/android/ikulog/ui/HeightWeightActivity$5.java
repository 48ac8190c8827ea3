/*
 * Click handler for a history row. The row's tag holds that entry's Calendar, which becomes the
 * working note's date before refresh loads that day's values into the inputs.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import java.util.Calendar;

final class HeightWeightActivity$5 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.note.setDate((Calendar) v.getTag());
        activity.refresh();
    }

    HeightWeightActivity$5(HeightWeightActivity heightweightactivity) {
        activity = heightweightactivity;
    }

    final HeightWeightActivity activity;
}
