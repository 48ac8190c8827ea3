/*
 * Builds the mail text with buildMailBody from the fragment's current record lists, passes it to
 * BrowserLauncher, then sends an analytics event.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;
import android.view.View.OnClickListener;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;

final class MailClickListener implements OnClickListener {

	final ConsultFragment f;

	MailClickListener(ConsultFragment f) {
		this.f = f;
	}

	@Override
	public final void onClick(View v) {

		new BrowserLauncher(f.f()).launch("",
				ConsultFragment.buildMailBody(f));

		AnalyticsTracker.sendEvent("問診メール作成", "作成", "-");
	}
}
