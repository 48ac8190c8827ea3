/*
 * Lets the user reorder seals in a list that has a header row before each group of sectionSize
 * seals. Tapping a seal row selects it, and the arrow buttons swap that seal with its neighbour in
 * sealList. The selected row then follows the seal, stepping over header rows. Save renumbers
 * dispOrder in list order and writes the whole list with replaceSeals.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Reading;

/**
 * シールの並び替えを行うActivity クラス
 */
public class SealSortActivity extends Activity {

	protected ListView listView;

	protected List<Reading> sealList;
	
	/**
	 * -1 means nothing is selected; both arrow buttons do nothing until a seal row is tapped.
	 */
	int selectedPosition = -1;
	
	protected int sectionSize = 5;
	
	/**
	 * With sectionSize 5, rows 0, 6, 12 and so on are headers.
	 */
	final boolean isHeaderPosition(int position) {
		return (position % (sectionSize+1) == 0);
	}
	
	/**
	 * Maps a list row to its index in sealList by skipping the header rows, e.g. row 7 gives 5.
	 */
	final int toSealIndex(int position) {
		return (position - 1) - (position / (sectionSize+1));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_seal_sort);

		selectedPosition = -1;
		
		TextView txtTitle = (TextView)findViewById( R.id.txt_title );
        txtTitle.setText( R.string.seal_sort );
        
        // キャンセルボタン
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick( View v ) {
				setResult(RESULT_CANCELED, null);
				finish();
            }
        });
        // 保存ボタン
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            public void onClick( View v ) {
                setResult( RESULT_OK, null );
                // The order field dispOrder is renumbered from 1 in list order before the seals are
                // saved.
                for( int i=0 ; i<sealList.size() ; ++ i ) {
                	sealList.get(i).dispOrder = i+1;
                }
                SickNoteDatabase dbHelper = SickNoteDatabase.getInstance();
        		dbHelper.replaceSeals(sealList);
                finish();
            }
        });

        sealList = SickNoteDatabase.getInstance().getSeals();

        listView = (ListView)this.findViewById(R.id.list_seal);
        SealSortAdapter adapter = new SealSortAdapter(this);
        listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isHeaderPosition(position)) {
					// section header
					return;
				}
				
				selectedPosition = position;
				// Redraws the visible rows so the new selection is shown.
				listView.invalidateViews();
			}
		});
        
        findViewById(R.id.arrow_up_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick( View v ) {
            	if (selectedPosition == -1)
            	{
            		return;
            	}
            	int index = -1;
            	if (isHeaderPosition(selectedPosition)) {
            		return;
            	}
            	// Same mapping as toSealIndex.
            	index = (selectedPosition - 1) - (selectedPosition / (sectionSize+1));
            	// Index 0 has nothing above it. For example, row 7 (index 5) swaps with index 4,
            	// and the selection moves to row 6, a header, so it steps again to row 5.
            	if( index > 0 ) {
					Collections.swap(sealList, index, index-1);
					--selectedPosition;
					if (isHeaderPosition(selectedPosition)) {
						--selectedPosition;
					}
					listView.invalidateViews();
    				// Keeps the moved row on screen.
    				listView.smoothScrollToPosition(selectedPosition);
            	}
            }
        });
        findViewById(R.id.arrow_down_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick( View v ) {
            	if (selectedPosition == -1)
            	{
            		return;
            	}
            	int index = -1;
            	if (isHeaderPosition(selectedPosition)) {
            		return;
            	}
            	index = (selectedPosition - 1) - (selectedPosition / (sectionSize+1));
            	// The last seal cannot move down. For example, row 5 (index 4) swaps with index 5,
            	// and the selection skips header row 6 to land on row 7.
            	if(  0 <= index && index < sealList.size()-1 ) {
					Collections.swap(sealList, index, index+1);
					++selectedPosition;
					if (isHeaderPosition(selectedPosition)) {
						++selectedPosition;
					}
					listView.invalidateViews();
    				listView.smoothScrollToPosition(selectedPosition);
            	}
            }
        });
	}
}
