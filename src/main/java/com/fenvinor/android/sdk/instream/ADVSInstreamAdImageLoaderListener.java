/*
 * Told, per image URL, whether an in-stream ad image loaded or why not.
 */
package com.fenvinor.android.sdk.instream;

interface ADVSInstreamAdImageLoaderListener {
	void onAdImageLoaded(String url);

	void onAdImageLoadedFail(String url, String reason);
}
