/*
 * Handles the crop view's save outcome: both outcomes hide the progress dialog; on success, unless
 * the activity is finishing, the saved URI becomes the activity intent's data and a
 * ShareImageDialogFragment is handed its simple class name, and the crop view is then reset.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.net.Uri;

final class CropResultCallback implements jp.co.belnovan.android.ikulog.util.cropimage.callback.ResultCallback {

    final ImageCropFragment fragment;
    CropResultCallback(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onFailure() {
        fragment.hideProgressDialog();
    }

    @Override
    public final void onSuccess(Uri uri) {
        fragment.hideProgressDialog();

        final MainActivity mainActivity = (MainActivity) fragment.f();
        if(!mainActivity.isFinishing()){
            // An intent is created when none is set so the URI has somewhere to be stored.
            if(mainActivity.getIntent() == null){
                mainActivity.setIntent(new Intent());
            }
            mainActivity.getIntent().setData(uri);

            // シェアダイアログ
            final ShareImageDialogFragment df = new ShareImageDialogFragment();
            df.a(mainActivity.b(), df.getClass().getSimpleName());
        }

        fragment.cropImageView.reset();
    }
}
