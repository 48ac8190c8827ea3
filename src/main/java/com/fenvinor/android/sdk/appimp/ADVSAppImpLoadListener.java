/*
 * Told whether the app-impression notification succeeded or failed, with the failure's message.
 */
package com.fenvinor.android.sdk.appimp;

public interface ADVSAppImpLoadListener {
	void appImpLoaderDidFinishNotifyingApp();

	void appImpLoaderDidFailToNotifyingAppError(String message);
}
