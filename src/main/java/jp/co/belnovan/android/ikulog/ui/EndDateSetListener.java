/*
 * Handles a picked end date. A date before the range start gets an error dialog; otherwise the
 * date is stored, the start is moved up so the range spans at most two weeks, and the tables are
 * rebuilt.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final EndDateClickListener l;

	EndDateSetListener(EndDateClickListener l) {
		this.l = l;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (!view.isShown()) {
			return;
		}
		Calendar selectedDate = CalendarUtils.createDate(year, monthOfYear, dayOfMonth);
		if (AppState.twoDaysAgo.after(selectedDate)) {

			l.f.showErrorDialog("開始日より終了日を後にしてください");
		} else {

			// 最大２週間以内にする
			AppState.endOfTomorrow.set(year, monthOfYear, dayOfMonth);
			Calendar minDuration = (Calendar) AppState.endOfTomorrow.clone();
			// Example: an end of 20 March gives 6 March, so a start of 1 March is moved to 6
			// March.
			minDuration.add(Calendar.WEEK_OF_MONTH, -2);

			if (AppState.twoDaysAgo.before(minDuration)) {
				AppState.twoDaysAgo = minDuration;
			}
			l.f.populateTables(l.f.S);
		}
	}
}
