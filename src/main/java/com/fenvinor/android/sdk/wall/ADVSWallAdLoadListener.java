/*
 * Told when the wall ad is about to show, or why it failed.
 */
package com.fenvinor.android.sdk.wall;

public interface ADVSWallAdLoadListener {
	void wallAdLoaderWillPresentWallAd();

	void wallAdLoaderDidFailToLoadAdError(String message);
}
