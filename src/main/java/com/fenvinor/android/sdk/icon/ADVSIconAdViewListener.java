/*
 * Callbacks for an icon ad view: received, failed with a message, or clicked.
 */
package com.fenvinor.android.sdk.icon;

public interface ADVSIconAdViewListener {
	void iconAdLoaderDidReceiveIconAdView();

	void iconAdLoaderDidFailedToReceiveIconViewError(String message);

	void iconAdLoaderDidClickIconAdView();
}
