/*
 * Clears the fragment's dialog flag when a showSingleChoiceDialog dialog is cancelled, e.g. by
 * back or an outside tap.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

final class SingleChoiceCancelListener implements DialogInterface.OnCancelListener {
    final ImageCropFragment fragment;
    SingleChoiceCancelListener(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface arg0) {
        fragment.dialogShowing = false;
    }
}
