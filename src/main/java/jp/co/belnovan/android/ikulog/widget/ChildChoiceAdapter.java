package jp.co.belnovan.android.ikulog.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.Record;

/**
 * 子供選択アダプター
 */
final class ChildChoiceAdapter extends ArrayAdapter<Record> {

    /** インフレータ */
    private LayoutInflater inflater;

    /** 選択中のID */
    int checkedId;

    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     * @param objects アイテムリスト
     */
    public ChildChoiceAdapter(Context context, List<Record> objects, int checkedId) {
        // Shows children with a check mark on the one whose childId equals checkedId.
        super(context, R.layout.list_seal_check, objects);
        inflater = LayoutInflater.from(context);
        this.checkedId = checkedId;
    }

    /**
     * 選択中のアイテムポジション
     * 
     * @return 選択中のアイテムポジション
     */
    public final int getCheckedPosition() {
        // Returns the first index whose childId matches, or -1 when none matches or the list is
        // empty.
        int position = -1;

        for (int i = 0; i < this.getCount(); i++) {
            if (this.getItem(i).childId == this.checkedId) {
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;

        if (convertView == null) {
            // Views are inflated only when not recycled. Recycled views reuse the holder stored in
            // the tag.
            convertView = inflater.inflate(R.layout.list_seal_check, null);

            holder = new ChoiceViewHolder();
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }

        Record item = this.getItem(position);

        holder.checkedText.setText(item.nickname);

        // The check state is set every time, because recycled views keep their previous state.
        boolean isChecked = item.childId == this.checkedId;

        holder.checkedText.setChecked(isChecked);

        return convertView;
    }
}
