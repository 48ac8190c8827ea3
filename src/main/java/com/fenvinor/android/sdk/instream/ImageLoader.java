/*
 * Loads ad images into ImageViews, using a cached bitmap at once or else fetching it with
 * LoadImageTask. Each view is tagged with the URL it last asked for. A bitmap is applied only
 * while that tag still matches, so a recycled view does not take an older request's image.
 */
package com.fenvinor.android.sdk.instream;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvinor.android.sdk.R;
import com.fenvinor.android.sdk.util.ImageCache;

/**
 * 画像読込ヘルパー
 */
class ImageLoader {

	ADVSInstreamAdImageLoaderListener listener;

	final boolean checkAndSetImageBitmap(ImageView imageView, String url,
			Bitmap bitmap) {
		// The comparison is by object identity, so it matches only when the tag is the String
		// instance that lock stored.
		if (url != imageView.getTag(R.string.appdavis_instream_ad_image_load_key)) {
			return false;
		}
		imageView.setImageBitmap(bitmap);
		return true;
	}

	private void lock(ImageView imageView, String url) {
		imageView.setTag(R.string.appdavis_instream_ad_image_load_key, url);
	}

	public void load(ImageView imageView, String url) {
		lock(imageView, url);
		Bitmap bitmap = ImageCache.getImage(url);
		if (bitmap == null) {
			imageView.setImageResource(android.R.color.transparent);
			LoadImageTask task = new LoadImageTask(ImageLoader.this, imageView);
			task.execute(url);
		} else {
			if (checkAndSetImageBitmap(imageView, url, bitmap)
					&& listener != null) {
				listener.onAdImageLoaded(url);
			}
		}
	}

	public void setListener(ADVSInstreamAdImageLoaderListener listener) {
		this.listener = listener;
	}
}
