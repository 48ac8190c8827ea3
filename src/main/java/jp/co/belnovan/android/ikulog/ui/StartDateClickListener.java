/*
 * Opens a date picker set to the range start, AppState.twoDaysAgo, and passes the chosen date to a
 * StartDateSetListener to check it and redraw the tables.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.AppState;

final class StartDateClickListener implements OnClickListener {

	final ConsultFragment f;

	StartDateClickListener(ConsultFragment f) {
		this.f = f;
	}

	@Override
	public final void onClick(View v) {
		final StartDateSetListener listener = new StartDateSetListener(this);
		final int y = AppState.twoDaysAgo.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects.
		final int m = AppState.twoDaysAgo.get(Calendar.MONTH);
		final int d = AppState.twoDaysAgo.get(Calendar.DATE);

		new DatePickerDialog(f.f(), listener, y, m, d).show();
	}

}
