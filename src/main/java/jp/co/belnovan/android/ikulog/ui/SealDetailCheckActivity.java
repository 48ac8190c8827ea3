/*
 * Adds a three-column check table for entries that are BitmaskOption, with the table filled from
 * the entry's labels. The table starts from sealData.rank, and every change is written straight
 * back to rank, which saveSeal later stores.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.options.BitmaskOption;
import jp.co.belnovan.android.ikulog.parts.CheckBoxTable;
import jp.co.belnovan.android.ikulog.parts.PageSelectListener;

public class SealDetailCheckActivity extends SealDetailActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_seal_detail_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the entry from the intent is not a BitmaskOption.
        BitmaskOption bo = (BitmaskOption) sealData;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_check, bo.getLabels());
        CheckBoxTable lv = (CheckBoxTable) findViewById(R.id.tbl_check);
        lv.setColumn(3);
        lv.setAdapter(adapter);
        // Set before the change listener is attached, so the initial state does not enable Save.
        lv.setBit(sealData.rank);
        lv.setOnChangeListener(new PageSelectListener() {
            @Override
            public void onPageSelected(int page) {
                sealData.rank = page;
                findViewById(R.id.btn_save).setEnabled(true);
            }
        });
    }
}
