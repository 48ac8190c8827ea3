/*
 * Downloads one image URL off the main thread and hands the bitmap back to its ImageLoader. The
 * bitmap is shown and cached only if the ImageView still waits for this URL. Each caught failure
 * arrives as a null bitmap and is reported to the loader's listener.
 */
package com.fenvinor.android.sdk.instream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.fenvinor.android.sdk.util.BaseAsyncTask;
import com.fenvinor.android.sdk.util.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 画像を取得するためのタスク
 */
class LoadImageTask extends BaseAsyncTask<String, Void, Bitmap> {

	private ImageView imageView;
	private String urlString;

	final ImageLoader loader;

	public LoadImageTask(ImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urlString) {
		// Kept so that onPostExecute can match the view tag, report, and cache under the same URL.
		this.urlString = urlString[0];
		try {
			InputStream inputStream = new URL(this.urlString).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			// 画像の読み込みが失敗したらリスナーに通知する
			if (loader.listener != null) {
				loader.listener.onAdImageLoadedFail(urlString,
						"failed to load image bitmap");
			}
			return;
		}
		// ImageViewが別のURLに再利用されていなければ表示してキャッシュする
		if (loader.checkAndSetImageBitmap(imageView, urlString, bitmap)) {
			// The cache is filled only when the bitmap was displayed. A result for a reused view
			// is dropped without any callback.
			ImageCache.setImage(this.urlString, bitmap);
			if (loader.listener != null) {
				loader.listener.onAdImageLoaded(urlString);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
}
