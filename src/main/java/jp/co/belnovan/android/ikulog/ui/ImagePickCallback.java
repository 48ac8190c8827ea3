/*
 * Receives the outcome of the picker started by ChildImageClickListener: on delete it restores the
 * default drawable and removes the stored file, on pick it decodes and shows the new image then
 * saves it, and each outcome clears the fragment's dialog flag.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;
import jp.co.belnovan.android.ikulog.util.FileUtils;

final class ImagePickCallback implements ImagePickerCallback {

	final ChildImageClickListener parent;
	ImagePickCallback(ChildImageClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onDelete() {
		((ImageView) parent.fragment.S.findViewById(R.id.img_child)).setImageDrawable(null);
		((ImageView) parent.fragment.S.findViewById(R.id.img_child)).setImageResource(R.drawable.ic_baby);

		ChildImageFiles.deleteChildImage(AppState.getSelectedChildId());

		parent.fragment.dialogShowing = false;
	}

	@Override
	public final void onPicked(Uri uri) {
		((ImageView) parent.fragment.S.findViewById(R.id.img_child)).setImageDrawable(null);
		// The URI's path is used as a file path, so the decode expects a file URI; the image is
		// sampled to imgChildSize on both sides.
		Bitmap bm = FileUtils.decodeSampledBitmap(uri.getPath(), AppState.imgChildSize, AppState.imgChildSize);
		
		((ImageView) parent.fragment.S.findViewById(R.id.img_child)).setImageBitmap(bm);
		
		ChildImageFiles.saveChildImage(uri, AppState.getSelectedChildId());

		parent.fragment.dialogShowing = false;
	}

	@Override
	public final void onCancel() {
		parent.fragment.dialogShowing = false;
	}
}
