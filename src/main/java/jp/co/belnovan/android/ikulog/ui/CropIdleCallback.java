/*
 * Idle callback handed to the crop view when saving; it takes no action.
 */
package jp.co.belnovan.android.ikulog.ui;

final class CropIdleCallback implements jp.co.belnovan.android.ikulog.util.cropimage.callback.IdleCallback {

    final ImageCropFragment fragment;
    CropIdleCallback(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onIdle() {
    }
}
