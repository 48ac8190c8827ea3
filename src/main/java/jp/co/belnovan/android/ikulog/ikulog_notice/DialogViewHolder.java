/*
 * Caches the four views of one popup row, so NoticeDialogAdapter.getView can rebind a recycled row
 * without calling findViewById again.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.widget.ImageView;
import android.widget.TextView;

final class DialogViewHolder {
    TextView titleView;
    TextView dateView;
    ImageView newIcon;
    ImageView linkIcon;
    final NoticeDialogAdapter adapter;

    DialogViewHolder(NoticeDialogAdapter adapter) {
        this.adapter = adapter;
    }
}
