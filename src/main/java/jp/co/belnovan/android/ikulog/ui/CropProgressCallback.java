/*
 * Progress callback for the crop view that hides the fragment's progress dialog when work
 * finishes.
 */
package jp.co.belnovan.android.ikulog.ui;

final class CropProgressCallback implements jp.co.belnovan.android.ikulog.util.cropimage.callback.ProgressCallback {

    final ImageCropFragment fragment;
    CropProgressCallback(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.hideProgressDialog();
    }
}
