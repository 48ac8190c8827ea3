/*
 * Starts the crop screen: captures the content view as a bitmap, loads it into the crop view,
 * gives that view its knob and shutter images and the fragment's save and cancel callbacks,
 * switches it to free cropping and shows it, then logs a start event.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.cropimage.CropImageView;
import jp.co.belnovan.android.ikulog.util.cropimage.CropMode;

final class CropButtonClickListener implements View.OnClickListener {

	final ImageCropFragment fragment;

	CropButtonClickListener(ImageCropFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// スクリーンショットを取得
		View view = fragment.f().findViewById(
				android.R.id.content);
		fragment.cropImageView = (CropImageView) ((MainActivity) fragment
				.f()).findViewById(R.id.cropImageView);
		// Turning the cache off before turning it on discards any earlier capture, so
		// getDrawingCache renders the content as it looks now.
		view.setDrawingCacheEnabled(false);
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();

		// CropImageView起動
		fragment.cropImageView.setImageBitmap(bitmap);
		fragment.g();

		fragment.cropImageView.knobUpLeftBitmap = BitmapFactory.decodeResource(
				fragment.cropImageView.getResources(),
				R.drawable.screenshot_knob_upleft);
		fragment.cropImageView.knobCloseBitmap = BitmapFactory.decodeResource(
				fragment.cropImageView.getResources(),
				R.drawable.screenshot_knob_close);
		fragment.cropImageView.knobDownLeftBitmap = BitmapFactory.decodeResource(
				fragment.cropImageView.getResources(),
				R.drawable.screenshot_knob_downleft);
		fragment.cropImageView.knobDownRightBitmap = BitmapFactory.decodeResource(
				fragment.cropImageView.getResources(),
				R.drawable.screenshot_knob_downright);
		fragment.cropImageView.shutterBitmap = BitmapFactory.decodeResource(
				fragment.cropImageView.getResources(),
				R.drawable.screenshot_shutter);
		
		// Saving and cancelling in the crop view are routed to CropSaveCallback and
		// CropCancelCallback.
		fragment.cropImageView.saveCallback = fragment.cropSaveCallback;
		fragment.cropImageView.cancelCallback = fragment.cropCancelCallback;

		
		fragment.cropImageView.setCropMode(CropMode.FREE);
		fragment.cropImageView.setVisibility(View.VISIBLE);
		
		// The current fragment is cast to ImageCropFragment, so it must be one for this to
		// succeed; its log message is sent with index 6.
		AnalyticsTracker.sendIndexedDimension(
				((ImageCropFragment)((MainActivity)fragment.f()).getCurrentFragment()).getLogMessage(), 
				6, 
				"起動");
	}
}
