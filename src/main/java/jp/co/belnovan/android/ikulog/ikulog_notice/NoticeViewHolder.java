/*
 * Caches one full-list row's four views, so NoticeAdapter can rebind a recycled row without
 * repeating the lookups.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.widget.ImageView;
import android.widget.TextView;

final class NoticeViewHolder {
    TextView titleView;
    TextView dateView;
    ImageView newIcon;
    ImageView linkIcon;
    final NoticeAdapter adapter;

    NoticeViewHolder(NoticeAdapter adapter) {
        this.adapter = adapter;
    }
}
