/*
 * Builds request URLs as strings. Each method starts from an endpoint builder, appends its own
 * query parameters, then adds the common audience and device parameters and renders the result. Ad
 * requests differ by their ad_type value, while the click, conversion and impression URLs copy
 * fields from a click model.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;
import android.net.Uri;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.constants.RequestUrlConstants;
import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;

import java.util.Iterator;
import java.util.List;

public class UrlBuilder {

	public static String adIconUrl(Context context, int number, int sequence) {
		Uri.Builder adIconUrlBuilder = RequestUrlConstants.ADVSRequestUrlGettingAd();
		adIconUrlBuilder.appendQueryParameter("ad_type", "2");
		adIconUrlBuilder.appendQueryParameter("sequence", String.valueOf(sequence));
		adIconUrlBuilder.appendQueryParameter("number", String.valueOf(number));
		// The common parameters are appended after the method's own, so they come last in the
		// query.
		adIconUrlBuilder = appendCommonParameters(context, adIconUrlBuilder);
		return adIconUrlBuilder.build().toString();
	}

	public static String adInstreamUrl(Context context, String adspotId, int pool, List<Integer> positions, int sequence) {
		Uri.Builder adInstreamUrlbuilder = RequestUrlConstants.ADVSRequestUrlGettingAd();
		adInstreamUrlbuilder.appendQueryParameter("ad_type", "5");
		adInstreamUrlbuilder.appendQueryParameter("adspot_id", adspotId);
		adInstreamUrlbuilder.appendQueryParameter("sequence", String.valueOf(sequence));
		// number is left out when pool is 0 or negative.
		if (pool > 0) {
			adInstreamUrlbuilder.appendQueryParameter("number", String.valueOf(pool));
		}
		// A null list leaves out positions, but an empty list still sends positions with an empty
		// value because join returns "". Uri.Builder percent-encodes values, so "1,4,9" appears as
		// "1%2C4%2C9".
		if (positions != null) {
			adInstreamUrlbuilder.appendQueryParameter("positions", join(positions, ","));
		}
		adInstreamUrlbuilder = appendCommonParameters(context, adInstreamUrlbuilder);
		return adInstreamUrlbuilder.build().toString();
	}

	public static String adWallUrl(Context context) {
		Uri.Builder adWallUrlBuilder = RequestUrlConstants.ADVSRequestUrlGettingAd();
		adWallUrlBuilder.appendQueryParameter("ad_type", "0");
		adWallUrlBuilder = appendCommonParameters(context, adWallUrlBuilder);
		return adWallUrlBuilder.build().toString();
	}

	public static String appImpUrl(Context context) {
		Uri.Builder appImpUrlBuilder = RequestUrlConstants.ADVSRequestUrlAppImp();
		appImpUrlBuilder = appendCommonParameters(context, appImpUrlBuilder);
		return appImpUrlBuilder.build().toString();
	}

	public static String appconfUrl(Context context) {
		Uri.Builder appconfUrlBuilder = RequestUrlConstants.ADVSRequestURLAppConfInfo();
		// identifier is the host app's own package name.
		appconfUrlBuilder.appendQueryParameter("identifier", context.getPackageName());
		appconfUrlBuilder = appendCommonParameters(context, appconfUrlBuilder);
		return appconfUrlBuilder.build().toString();
	}

	/**
	 * Mutates and returns the same builder. audience_id and audience_id_type come from stored
	 * preferences and are null when neither an advertising id nor a uuid is stored. The device
	 * fields are read fresh on each call.
	 */
	private static Uri.Builder appendCommonParameters(Context context, Uri.Builder builder) {
		builder.appendQueryParameter("audience_id", UserSetting.audienceId(context));
		builder.appendQueryParameter("audience_id_type", UserSetting.audienceType(context));
		builder.appendQueryParameter("media_id", AppDavis.getMediaId());
		builder.appendQueryParameter("os", DeviceInfo.osName());
		builder.appendQueryParameter("os_version", DeviceInfo.osVersion());
		builder.appendQueryParameter("device", DeviceInfo.deviceName());
		builder.appendQueryParameter("language", DeviceInfo.language());
		builder.appendQueryParameter("country", DeviceInfo.country());
		builder.appendQueryParameter("sdk_version", "1.2.1");
		return builder;
	}

	/**
	 * Used for ad clicks whose conv_type is not "0": the destination travels as the redirect_url
	 * parameter of this tracking URL, and this URL is what gets opened.
	 */
	public static String clickUrl(Context context, ADVSClickURLInfoModel adClickURLInfo) {
		Uri.Builder clickUrlBuilder = RequestUrlConstants.ADVSRequestUrlClickEvent();
		clickUrlBuilder.appendQueryParameter("ad_id", adClickURLInfo.ad_id());
		clickUrlBuilder.appendQueryParameter("dat", adClickURLInfo.dat());
		clickUrlBuilder.appendQueryParameter("redirect_url", adClickURLInfo.redirect_url());
		clickUrlBuilder.appendQueryParameter("session_id", adClickURLInfo.session_id());
		clickUrlBuilder.appendQueryParameter("mode", adClickURLInfo.mode());
		clickUrlBuilder = appendCommonParameters(context, clickUrlBuilder);
		String clickUrlString = clickUrlBuilder.build().toString();
		return clickUrlString;
	}

	/**
	 * Conversion URL: identifies the advertiser and the click session rather than the ad.
	 */
	public static String convUrl(Context context, ADVSClickURLInfoModel adClickURLInfo) {
		Uri.Builder clickUrlBuilder = RequestUrlConstants.ADVSRequestUrlConversion();
		clickUrlBuilder.appendQueryParameter("advertiser_id", adClickURLInfo.advertiser_id());
		clickUrlBuilder.appendQueryParameter("session_id", adClickURLInfo.session_id());
		clickUrlBuilder = appendCommonParameters(context, clickUrlBuilder);
		String clickUrlString = clickUrlBuilder.build().toString();
		return clickUrlString;
	}

	/**
	 * Impression URL: the same fields as clickUrl, without redirect_url and mode.
	 */
	public static String impUrl(Context context, ADVSClickURLInfoModel adClickURLInfo) {
		Uri.Builder clickUrlBuilder = RequestUrlConstants.ADVSRequestUrlMeasureImp();
		clickUrlBuilder.appendQueryParameter("ad_id", adClickURLInfo.ad_id());
		clickUrlBuilder.appendQueryParameter("dat", adClickURLInfo.dat());
		clickUrlBuilder.appendQueryParameter("session_id", adClickURLInfo.session_id());
		clickUrlBuilder = appendCommonParameters(context, clickUrlBuilder);
		String clickUrlString = clickUrlBuilder.build().toString();
		return clickUrlString;
	}

	/**
	 * Joins values with delim, e.g. [1, 4, 9] and "," give "1,4,9". The first value seeds the
	 * builder so the delimiter goes only between values, and null or empty input gives an empty
	 * string.
	 */
	private static String join(List<Integer> val, String delim) {
		if(val != null && !val.isEmpty()) {
			Iterator<Integer> it = val.iterator();
			StringBuilder sb = new StringBuilder(String.valueOf(it.next()));
			while(it.hasNext()){
				sb.append(delim).append(String.valueOf(it.next()));
			}
			return sb.toString();
		}
		return "";

	}

}
