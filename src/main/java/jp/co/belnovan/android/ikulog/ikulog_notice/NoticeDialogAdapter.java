/*
 * Binds the popup's unread notices to its ListView with list_ikulog_notice_dialog rows and
 * DialogViewHolder. It follows the same rules as the full list: HTML text, date, new icon from
 * isNew, and a link icon and tap enabling only for a non-empty link.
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

public final class NoticeDialogAdapter extends BaseAdapter {

    private List<Notice> items;
    final NoticeDialogFragment fragment;

    public NoticeDialogAdapter(NoticeDialogFragment fragment, List items) {
        this.fragment = fragment;
        // The raw List must hold only Notice objects, or the casts in getView and isEnabled fail.
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final boolean isEnabled(int i) {
        Notice data = (Notice) getItem(i);
        // Disabled rows take no taps, so ItemClickListener only receives rows that have a link,
        // though it checks the link again.
        return !(data.link == null || data.link.isEmpty());
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        DialogViewHolder holder;

        // Inflates and looks up views only for a new row; a recycled row carries its holder in its
        // tag.
        if (convertView == null) {
            // Inflation goes through the fragment's activity, so getView needs the fragment to be
            // attached.
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.list_ikulog_notice_dialog, null);
            holder = new DialogViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.txt_info);
            holder.dateView = (TextView)convertView.findViewById(R.id.txt_date);
            holder.newIcon = (ImageView)convertView.findViewById(R.id.img_new);
            holder.linkIcon = (ImageView)convertView.findViewById(R.id.img_link);
            convertView.setTag(holder);
        } else {
            holder = (DialogViewHolder)convertView.getTag();
        }
        Notice data = (Notice)getItem(i);

        // Text is parsed as HTML, so markup in it is rendered, not shown literally.
        holder.titleView.setText(Html.fromHtml(data.text));
        holder.dateView.setText(data.date);
        holder.newIcon.setVisibility(data.isNew ? View.VISIBLE : View.GONE);
        holder.linkIcon.setVisibility(data.link == null || data.link.isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
