/*
 * Runs when the user saves from the crop view: creates a progress dialog fragment, fixes the
 * output as image.jpg in a share folder under getFilesDir(), hands the crop view its idle and
 * result callbacks with that URI, and hides the view.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.net.Uri;
import android.view.View;

import java.io.File;

import jp.co.belnovan.android.ikulog.util.cropimage.CropImageView;

final class CropSaveCallback implements jp.co.belnovan.android.ikulog.util.cropimage.callback.SaveCallback {

    final ImageCropFragment fragment;
    CropSaveCallback(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.hideProgressDialog();
    }

    @Override
    public final void onSave() {
        // 保存

        final android.support.v4.app.j self = fragment;
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();

        final android.support.v4.app.r fm = self.C;
        // The tag must match the one hideProgressDialog looks up, or that method will not find the
        // dialog.
        fm.a().a(progressDialog, "ProgressDialog").b();

        final CropImageView crop = fragment.cropImageView;

        // 保存先URIを決定
        final File directory = new File(fragment.e().getFilesDir(), "share");
        if (!directory.exists()){
            directory.mkdir();
        }
        // Every save targets this same path.
        final File file = new File(directory, "image.jpg");
        final Uri uri = Uri.fromFile(file);

        // コールバックを設定して保存
        crop.setCallbacks(
                ((ImageCropFragment) fragment).cropIdleCallback,
                ((ImageCropFragment) fragment).cropResultCallback,
                uri);
        crop.setVisibility(View.GONE);

    }
}
