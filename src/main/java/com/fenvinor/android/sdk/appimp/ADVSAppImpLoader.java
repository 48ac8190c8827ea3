package com.fenvinor.android.sdk.appimp;

/**
 * Notifies the ad server that the app was started (app impression).
 */
public interface ADVSAppImpLoader {
	void notifyAppImp();

	/**
	 * The listener gets the outcome of notifyAppImp through ADVSAppImpLoadListener.
	 */
	void setOnAppImpLoadListener(ADVSAppImpLoadListener listener);
}
