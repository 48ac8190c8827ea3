/*
 * Callbacks for an in-stream ad load: ads started, finished or failed; main and icon images loaded
 * or failed; a click's URL.
 */
package com.fenvinor.android.sdk.instream;

public interface ADVSInstreamAdLoadListener {
	void instreamAdLoaderDidStartLoadingAd();

	void instreamAdLoaderDidFinishLoadingAds();

	void instreamAdLoaderDidFailToLoadAdError(String message);

	void instreamAdLoaderDidFinishLoadingMainImage(String url);

	void instreamAdLoaderDidFinishLoadingIconImage(String url);

	void instreamAdLoaderDidFailToLoadImageError(String message);

	void instreamAdLoaderDidClick(String url);
}
