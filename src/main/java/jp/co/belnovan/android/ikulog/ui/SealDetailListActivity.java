/*
 * Adds a single-choice list of the entry's OptionBase labels, with the current index checked. A
 * clicked row position is stored with setLevel for saveSeal to write. After setup, the list's
 * height is set to fit all rows at once.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.options.OptionBase;

public class SealDetailListActivity extends SealDetailActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_seal_detail_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OptionBase option = (OptionBase) sealData;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_check, option.getLabels());
        ListView lv = (ListView) findViewById(R.id.list);
        lv.setAdapter(adapter);
        // Checked before the click listener exists, so loading does not enable Save.
        lv.setItemChecked(option.getIndex(), true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option.setLevel(position);
                findViewById(R.id.btn_save).setEnabled(true);
            }
        });

        // fix height
        int totalHeight = 0;
        int listHeight = 0;
        // Each row is built and measured with width and height specs of 0, which is
        // MeasureSpec.UNSPECIFIED, so it reports its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 4 rows of 48 px with 2 px
        // dividers give 192 + 3 × 2 = 198 px.
        listHeight = totalHeight + (lv.getDividerHeight() * (adapter.getCount() - 1));
        params.height = listHeight;
        lv.setLayoutParams(params);
    }
}
