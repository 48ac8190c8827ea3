/*
 * Callbacks for an icon ad load: its start, finish, or failure message.
 */
package com.fenvinor.android.sdk.icon;

public interface ADVSIconAdLoadListener {
	void iconAdLoaderDisStartLoadingAd();

	void iconAdLoaderDidFinishLoadingAd();

	void iconAdLoaderDidFailToLoadAdError(String message);
}
