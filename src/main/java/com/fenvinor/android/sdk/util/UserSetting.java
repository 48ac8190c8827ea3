/*
 * Persists an advertising id and a uuid in private shared preferences and derives the audience
 * parameters from them. audienceId and audienceType check the stored values in the same order,
 * advertising id first and uuid second, so they describe the same source. Both return null when
 * neither value is stored.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

public class UserSetting {

	private static final String ADVERTISING_ID = "advertising_id";

	private static final int AUDIENCE_TYPE_ADID = 0;

	private static final int AUDIENCE_TYPE_UUID = 1;

	private static final String PREFS_NAME = "com.fenvinor.android.sdk_preferences.xml";

	private static final String UUID = "uuid";
	
	public static String advertisingId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(ADVERTISING_ID, null);
	}
	
	public static String audienceId(Context context) {
		String audienceId = null;
		String aId = advertisingId(context);
		if(!TextUtils.isEmpty(aId)) {
			// Base64.DEFAULT ends the output with a newline, e.g. "abc" becomes "YWJj" followed by
			// a newline.
			audienceId = Base64.encodeToString(aId.getBytes(), Base64.DEFAULT);
		} else {
			String uuid = uuId(context);
			if(!TextUtils.isEmpty(uuid)) {
				audienceId = Base64.encodeToString(uuid.getBytes(), Base64.DEFAULT);
			}
		} 
		return audienceId;
	}

	public static String audienceType(Context context) {
		String audienceType = null;
		String aId = advertisingId(context);
		if(!TextUtils.isEmpty(aId)) {
			audienceType = String.valueOf(AUDIENCE_TYPE_ADID);
		} else {
			String uuid = uuId(context);
			if(!TextUtils.isEmpty(uuid)) {
				audienceType = String.valueOf(AUDIENCE_TYPE_UUID);
			}
		} 
		return audienceType;
	}
	
	public static void setAdvertisingId(Context context, String advertisingId) {
		// An empty or null id is ignored, while a non-empty one overwrites the stored value;
		// commit writes synchronously.
		if(!TextUtils.isEmpty(advertisingId)) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			prefs.edit().putString(ADVERTISING_ID, advertisingId).commit();
		}
	}
	
	public static void setUUId(Context context, String uuId) {
		// Writes only when no uuid is stored yet, so the first non-empty uuid is kept and later
		// calls do not replace it.
		if(TextUtils.isEmpty(uuId(context)) && !TextUtils.isEmpty(uuId)) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			prefs.edit().putString(UUID, uuId).commit();
		}
	}

	public static String uuId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(UUID, null);
	}

}
