/*
 * Handles the crop view's finish and cancel events; cancelling also hides the crop view and resets
 * it so the next start begins fresh.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

final class CropCancelCallback implements jp.co.belnovan.android.ikulog.util.cropimage.callback.CancelCallback {

    final ImageCropFragment fragment;
    CropCancelCallback(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.hideProgressDialog();
    }

    @Override
    public final void onCancel() {
        fragment.hideProgressDialog();
        fragment.cropImageView.setVisibility(View.GONE);
        fragment.cropImageView.reset();
    }
}
