/*
 * Static readers of device facts used as request parameters: the default locale's country and
 * language, the build model and release, and a fixed OS name.
 */
package com.fenvinor.android.sdk.util;

import java.util.Locale;

public class DeviceInfo {

	public static String country() {
		return Locale.getDefault().getCountry();
	}

	public static String deviceName() {
		return android.os.Build.MODEL;
	}

	public static String language() {
		return Locale.getDefault().getLanguage();
	}

	public static String osName() {
		return "Android";
	}

	public static String osVersion() {
		return String.valueOf(android.os.Build.VERSION.RELEASE);
	}

}
