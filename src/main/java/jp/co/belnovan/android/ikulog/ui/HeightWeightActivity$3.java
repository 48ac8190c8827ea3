/*
 * Click handler on the date label that opens a date picker preset to the working note's year,
 * month and day. Calendar.MONTH is 0-based, as DatePickerDialog expects, and the nested listener
 * applies the choice.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class HeightWeightActivity$3 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        (new DatePickerDialog(activity, new HeightWeightActivity$3$1(this),
                activity.note.getDate().get(Calendar.YEAR), activity.note.getDate().get(Calendar.MONTH),
                activity.note.getDate().get(Calendar.DATE))).show();
    }

    HeightWeightActivity$3(HeightWeightActivity heightweightactivity) {
        activity = heightweightactivity;
    }

    final HeightWeightActivity activity;
}
