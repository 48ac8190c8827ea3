/*
 * Binds the notice list to the full list screen's ListView, one list_ikulog_notice row per notice,
 * reusing rows through NoticeViewHolder. Rows whose notice has no link are disabled, so they take
 * no taps and show no link icon. The new icon follows isNew, and the item id is simply the
 * position.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;

public final class NoticeAdapter extends BaseAdapter {

    private List<Notice> notices;
    final IkulogNoticeActivity activity;

    /**
     * The raw List is stored as List<Notice>, so every element must be a Notice or the casts in
     * getView and isEnabled fail.
     */
    public NoticeAdapter(IkulogNoticeActivity activity, List notices) {
        this.activity = activity;
        this.notices = notices;
    }

    @Override
    public final int getCount() {
        return notices.size();
    }

    @Override
    public final Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        Notice data = (Notice) getItem(position);
        // A null or an empty link both count as no link. The same rule hides the link icon in
        // getView and guards the click listener.
        return !(data.link == null || data.link.isEmpty());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        // Inflates and looks up views only for a new row; a recycled row carries its holder in its
        // tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_ikulog_notice, null);
            holder = new NoticeViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_info);
            holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.img_new);
            holder.linkIcon = (ImageView) convertView.findViewById(R.id.img_link);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        Notice data = (Notice) getItem(position);

        // Text is parsed as HTML, so markup in it is rendered, not shown literally.
        holder.titleView.setText(Html.fromHtml(data.text));
        holder.dateView.setText(data.date);
        holder.newIcon.setVisibility(data.isNew ? View.VISIBLE : View.GONE);
        holder.linkIcon.setVisibility(data.link == null || data.link.isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
