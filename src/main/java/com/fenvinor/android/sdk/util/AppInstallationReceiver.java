/*
 * Handles install broadcasts: on a package-added action it asks the monitor for a recorded click
 * matching the installed package and, if one is found, prunes the monitor and sends the
 * conversion; any other action is only logged.
 */
package com.fenvinor.android.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;

public class AppInstallationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CustomLogger.d("onReceive");
		String action= intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data URI has the form "package:<name>", so its scheme-specific part is the
			// installed package name.
			String installedAppId = intent.getData().getEncodedSchemeSpecificPart();
			ADVSClickURLInfoModel clickedInfo = AppInstallationMonitor.getInstance().monitorAppClickInfo(installedAppId);
			if (clickedInfo == null) {
				CustomLogger.d("Not match saved one w/ installed one =" + installedAppId);
			} else {
				try {
					AppInstallationMonitor.getInstance().removeAndSendMonitorAppClickInfo(context, clickedInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			CustomLogger.d("Not receive Intent.ACTION_PACKAGE_ADDED");
		}
	}

}
