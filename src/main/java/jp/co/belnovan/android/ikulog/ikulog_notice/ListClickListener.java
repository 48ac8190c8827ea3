/*
 * Opens the full notice list screen from the popup, then dismisses the popup.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.content.Intent;
import android.view.View;

final class ListClickListener implements View.OnClickListener {
    final NoticeDialogFragment dialogFragment;

    ListClickListener(NoticeDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(dialogFragment.getActivity(), IkulogNoticeActivity.class);
        dialogFragment.startActivity(intent);
        dialogFragment.dismiss();
    }
}
