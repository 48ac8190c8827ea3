/*
 * Remembers which ad and session pairs already had an impression sent, as "ad_id:session_id"
 * strings in one static list. ImpTask adds entries, getListNotContained filters out models that
 * are already sent, and clear empties the list.
 */
package com.fenvinor.android.sdk.http;

import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ImpTaskInfoCache {
	static private List<String> cache = new ArrayList<String>();
	public static void clear() {
		cache.clear();
	}
	public static boolean contains(ADVSClickURLInfoModel model) {
		return cache.contains(getCustomIdentifier(model));
	}
	private static String getCustomIdentifier(ADVSClickURLInfoModel model) {
		return String.valueOf(model.ad_id()+":" +model.session_id());
	}
	public static List<ADVSClickURLInfoModel> getListNotContained(List<ADVSClickURLInfoModel> models) {
		List<ADVSClickURLInfoModel> ret = new ArrayList<ADVSClickURLInfoModel>();
		for (ADVSClickURLInfoModel model : models) {
			if (!contains(model)) {
				ret.add(model);
			}
		}
		return ret;
	}
	static void setInfo(ADVSClickURLInfoModel model) {
		// Nothing checks for duplicates, so the same key can be added more than once.
		cache.add(getCustomIdentifier(model));
	}
}
