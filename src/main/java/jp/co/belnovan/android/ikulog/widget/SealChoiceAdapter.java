package jp.co.belnovan.android.ikulog.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * シール選択アダプター
*/
final class SealChoiceAdapter extends ArrayAdapter<Reading> {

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
    public SealChoiceAdapter(Context context, List<Reading> objects, int checkedId) {
        // Lists seals with their icon and checks the one whose sealId equals checkedId.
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
        // Returns -1 when no item's sealId equals checkedId, including for an empty list.
        int position = -1;

        for (int i = 0; i < this.getCount(); i++) {
            if (this.getItem(i).sealId == this.checkedId) {
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextHolder holder;

        if (convertView == null) {
            // A new row is inflated only when there is no recycled view. Otherwise the cached
            // holder is used.
            convertView = inflater.inflate(R.layout.list_seal_check, null);

            holder = new CheckedTextHolder();
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (CheckedTextHolder) convertView.getTag();
        }

        Reading item = this.getItem(position);

        holder.checkedText.setText(item.name);

        // The seal's id is used to pick the left-side drawable.
        int resourceId =
                SealResources.getDrawableId(this.getContext(), item.sealId);
        holder.checkedText.setCompoundDrawablesWithIntrinsicBounds(
                resourceId, 0, 0, 0);

        // The check state is reset for every row, because recycled rows would otherwise keep their
        // old state.
        boolean isChecked = item.sealId == this.checkedId;

        holder.checkedText.setChecked(isChecked);

        return convertView;
    }
}
