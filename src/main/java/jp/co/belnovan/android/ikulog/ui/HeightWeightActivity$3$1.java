/*
 * Date-picker callback that moves the working note to the picked year, month and day, rewrites the
 * date label and calls refresh. Refresh then reloads the list and refills the inputs for that day.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

final class HeightWeightActivity$3$1 implements DatePickerDialog.OnDateSetListener {

    @Override
    public final void onDateSet(DatePicker view, int y, int m, int d) {
        // The picker's month is 0-based, the same base as the Calendar.MONTH value used to open
        // it.
        owner.activity.note.setDate(CalendarUtils.createDateTime(y, m, d, 0, 0));
        String s = CalendarUtils.formatDate(owner.activity.note.getDate(),
                CalendarUtils.yearMonthDayFormat);
        ((TextView) owner.activity.findViewById(R.id.txt_date)).setText(s);
        owner.activity.refresh();
    }

    HeightWeightActivity$3$1(HeightWeightActivity$3 heightweightactivity$3) {
        owner = heightweightactivity$3;
    }

    final HeightWeightActivity$3 owner;
}
