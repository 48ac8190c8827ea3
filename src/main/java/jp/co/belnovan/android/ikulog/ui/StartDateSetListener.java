/*
 * Handles a picked start date. A date after the range end gets an error dialog; otherwise the date
 * is stored, the end is pulled back so the range spans at most two weeks, and the tables are
 * rebuilt.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final StartDateClickListener l;

	StartDateSetListener(StartDateClickListener l) {
		this.l = l;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (!view.isShown()) {
			return;
		}
		Calendar selectedDate = CalendarUtils.createDate(year, monthOfYear, dayOfMonth);
		if (selectedDate.after(AppState.endOfTomorrow)) {
			l.f.showErrorDialog("開始日より終了日を後にしてください");
		} else {

			// 最大２週間以内にする
			AppState.twoDaysAgo.set(year, monthOfYear, dayOfMonth);
			Calendar maxDuration = (Calendar) AppState.twoDaysAgo.clone();
			// Example: a start of 1 March gives 15 March, so an end of 20 March is pulled back to
			// 15 March.
			maxDuration.add(Calendar.WEEK_OF_MONTH , 2);
			if (AppState.endOfTomorrow.after(maxDuration)) {
				AppState.endOfTomorrow = maxDuration;
			}
			l.f.populateTables(l.f.S);
		}
	}

}
