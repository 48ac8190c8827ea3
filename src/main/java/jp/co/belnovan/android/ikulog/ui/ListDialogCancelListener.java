/*
 * Clears the fragment's dialog flag when a list dialog built by showNurseDialog is cancelled.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

final class ListDialogCancelListener implements DialogInterface.OnCancelListener {
    final ImageCropFragment fragment;
    ListDialogCancelListener(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface arg0) {
        fragment.dialogShowing = false;
    }
}
