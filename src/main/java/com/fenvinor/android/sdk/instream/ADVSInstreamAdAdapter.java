package com.fenvinor.android.sdk.instream;

import android.widget.ListAdapter;

/**
 * A ListAdapter that shows the wrapped adapter's rows with in-stream ad rows inserted.
 *
 * @param <T> the wrapped adapter's type
 */
public interface ADVSInstreamAdAdapter<T extends ListAdapter> extends ListAdapter {
	void loadAd();

	/**
	 * This listener follows loadAd through the ADVSInstreamAdLoadListener callbacks.
	 */
	void setAdListener(ADVSInstreamAdLoadListener listener);
}
