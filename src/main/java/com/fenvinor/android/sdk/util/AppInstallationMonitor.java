/*
 * Keeps one process-wide set of ad clicks so that a later app install can be matched back to its
 * click. addMonitorAppClickInfo opens the ad's link. For conv_type "0" it also records the click
 * and sends a click request in the background; other types open a built click URL and record
 * nothing. When a package is installed, monitorAppClickInfo looks for a recorded click whose
 * url_scheme equals the package name, and removeAndSendMonitorAppClickInfo then prunes the set and
 * sends the conversion.
 */
package com.fenvinor.android.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;

import java.util.HashSet;
import java.util.Set;

public class AppInstallationMonitor {

	private static final AppInstallationMonitor instance = new AppInstallationMonitor();

	private Set<ADVSClickURLInfoModel> monitorAppClickInfos = new HashSet<ADVSClickURLInfoModel>();

	private AppInstallationMonitor() {
		/* no op */
	}

	public static AppInstallationMonitor getInstance() {
		return instance;
	}

	public boolean addMonitorAppClickInfo(Context context, ADVSClickURLInfoModel advsClickURLInfo) {
		boolean result = false;
		if (advsClickURLInfo != null) {
			String redirectURL = null;
			if (advsClickURLInfo.conv_type().equals("0")) {
				// Remember the click so the installation of the app can be matched later.
				redirectURL = advsClickURLInfo.redirect_url();
				advsClickURLInfo.setClickTime(System.currentTimeMillis());
				// HashSet.add keeps an existing equal element, so removing first makes the stored
				// entry the new instance with the fresh click time.
				monitorAppClickInfos.remove(advsClickURLInfo);
				monitorAppClickInfos.add(advsClickURLInfo);
				CustomLogger.d("Save clicked app package name ="
						+ advsClickURLInfo.url_scheme());
				new ClickTask(this, context).execute(advsClickURLInfo);
			} else {
				redirectURL = UrlBuilder.clickUrl(context, advsClickURLInfo);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectURL));
			// Needed because the context passed in may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// True for any non-null model, even when no activity could open the URL.
			result = true;
		}
		return result;
	}

	public ADVSClickURLInfoModel monitorAppClickInfo(String installedAppId) {
		ADVSClickURLInfoModel returnClickInfo = null;
		for(ADVSClickURLInfoModel info : monitorAppClickInfos) {
			CustomLogger.d("Check whether conversion exists or not:installed app package name=" + installedAppId
					+ ":saved app package name=" + info.url_scheme());
			if (info.url_scheme().equals(installedAppId)) {
				returnClickInfo = info;
				break;
			}
		}
		return returnClickInfo;
	}

	public void removeAndSendMonitorAppClickInfo(Context context, ADVSClickURLInfoModel clickedInfo) {
		if (clickedInfo != null) {
			Set<ADVSClickURLInfoModel> removedInfos = new HashSet<ADVSClickURLInfoModel>();
			for (ADVSClickURLInfoModel info : monitorAppClickInfos) {
				// The new set keeps only entries with a different redirect_url that are at most 30
				// days old; e.g. a click 31 days ago gives 2,678,400,000 ms, which is over the
				// 2,592,000,000 ms limit, so it is dropped.
				if (!info.redirect_url().equals(clickedInfo.redirect_url())) {
					long monitorTimeLimit = 30L * 24 * 60 * 60 * 1000; // expire is 30 days.
					long timeFromClicked = System.currentTimeMillis() - info.click_time();
					if (timeFromClicked <= monitorTimeLimit) {
						removedInfos.add(info);
					}
				}
			}
			monitorAppClickInfos = removedInfos;
			new ConvTask(this, context).execute(clickedInfo);
		}
	}

}
