/*
 * Process-wide map from id to a soft reference of a bitmap. getImage returns null when the id was
 * never stored or the bitmap was reclaimed under memory pressure. setImage replaces any earlier
 * entry.
 */
package com.fenvinor.android.sdk.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public static Bitmap getImage(String id) {
		Bitmap map = null;
		SoftReference<Bitmap> ref = cache.get(id);
		if (ref != null) {
			map = ref.get();
		}
		return map;
	}

	public static void setImage(String id, Bitmap map) {
		cache.put(id, new SoftReference<Bitmap>(map));
	}

}
