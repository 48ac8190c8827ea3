/*
 * Click handler for the popup's close button; it dismisses the dialog fragment that created it.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final NoticeDialogFragment dialogFragment;

    CloseClickListener(NoticeDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        dialogFragment.dismiss();
    }
}
