/*
 * Feeds the seal reordering list in SealSortActivity, putting one "ページN" header row before each
 * group of sectionSize seals. getCount adds the number of groups, rounded up, to the seal count.
 * getView asks the activity whether a position is a header. If it is not, toSealIndex maps the
 * position to a seal, whose icon, 1-based number and title are shown. The row at selectedPosition
 * is highlighted with now_time.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.a.a_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * シール並べ替え画面のアダプター
 *
 */
final class SealSortAdapter extends BaseAdapter {
    /** Activity */
    final SealSortActivity activity;

    /**
     * コンストラクタ
     */
    SealSortAdapter(final SealSortActivity argActivity) {
        super();
        this.activity = argActivity;
    }

    @Override
    public int getCount() {
        // ページのヘッダー行数 + シールの総数
        return ((activity.sealList.size() / activity.sectionSize)
                + ((activity.sealList.size() % activity.sectionSize) == 0 ? 0 : 1))
                + activity.sealList.size();
    }

    @Override
    public Object getItem(final int position) {
        return String.valueOf(activity.sealList.get(position).sealId);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Rows are reused, so both branches below set visibility, text colour and background
            // explicitly to clear the state left by a previous row.
            view = activity.getLayoutInflater().inflate(R.layout.list_seal_sort, null);
        }

        final ImageView img = (ImageView) view.findViewById(R.id.img_seal);
        final TextView txtNumber = (TextView) view.findViewById(R.id.txt_number);
        final TextView txtName = (TextView) view.findViewById(R.id.txt_name);

        if (activity.isHeaderPosition(position)) {
            // ページのヘッダー行
            txtNumber.setTextColor(a_2.b(activity, R.color.white));
            // The header at position p belongs to page p/(sectionSize+1)+1. With sectionSize 4,
            // positions 0 and 5 give pages 1 and 2.
            final int pageNum = (position / (activity.sectionSize + 1)) + 1;
            txtNumber.setText("ページ" + String.valueOf(pageNum));
            img.setVisibility(View.GONE);
            txtName.setVisibility(View.GONE);
            view.setBackgroundResource(R.color.lightgray);
        } else {
            img.setVisibility(View.VISIBLE);
            txtName.setVisibility(View.VISIBLE);
            final int toTrue = activity.toSealIndex(position);
            final Drawable icon = SealResources.getSealDrawable(activity.sealList.get(toTrue).sealId);
            img.setImageDrawable(icon);
            txtNumber.setTextColor(a_2.b(activity, R.color.black));
            // The number shown is 1-based: seal index 0 is shown as "1".
            txtNumber.setText(String.valueOf(activity.toSealIndex(position) + 1));
            txtName.setText(SealResources.getSealTitle(activity.sealList.get(activity.toSealIndex(position)).sealId));

            // 選択中の行を強調する
            if (activity.selectedPosition == position) {
                view.setBackgroundResource(R.color.now_time);
            } else {
                view.setBackgroundResource(R.color.white);
            }
        }
        return view;
    }
}
