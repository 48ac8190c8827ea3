/*
 * Opens a date picker set to the current range end, AppState.endOfTomorrow, and hands the chosen
 * date to an EndDateSetListener, which checks it and redraws the tables.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.AppState;

final class EndDateClickListener implements OnClickListener {

	final ConsultFragment f;

	EndDateClickListener(ConsultFragment f) {
		this.f = f;
	}

	@Override
	public final void onClick(View v) {
		new DatePickerDialog(f.f(), new EndDateSetListener(this),
				AppState.endOfTomorrow.get(Calendar.YEAR), AppState.endOfTomorrow.get(Calendar.MONTH),
				AppState.endOfTomorrow.get(Calendar.DATE)).show();
	}
}
