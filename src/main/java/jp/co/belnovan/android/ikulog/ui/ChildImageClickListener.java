/*
 * Responds to a tap on the child image by asking the activity either to choose a new image or,
 * when the selected child already has a stored image, to show a menu for that image.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;

final class ChildImageClickListener implements View.OnClickListener {

	final ImageCropFragment fragment;
	ChildImageClickListener(ImageCropFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		ImagePickCallback listener = new ImagePickCallback(this);

		if (!ChildImageFiles.childImageExists(AppState.getSelectedChildId())) {
			((ImagePickerActivity) fragment.f())
					.chooseImage(listener);
		} else {
			((ImagePickerActivity) fragment.f())
					.showImageMenu(
							ChildImageFiles
									.getChildImageUri(AppState.getSelectedChildId()),
							listener);
		}

		// Set after either request; ImagePickCallback clears it on pick, delete or cancel.
		fragment.dialogShowing = true;
	}
}
