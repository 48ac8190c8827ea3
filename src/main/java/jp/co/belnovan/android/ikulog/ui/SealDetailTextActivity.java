/*
 * Builds the text-entry seal screen and offers past texts as a floating suggestion list. onCreate
 * reads up to 30 distinct earlier texts for the selected child and seal kind, newest first. It
 * keeps the list detached until the field is tapped, then adds it to the activity's content view
 * just below the field. Picking an item, pressing any key, or moving focus away removes the list
 * again. Every edit is copied into sealData.label and enables the save button; kind 8 never gets
 * suggestions, and kinds 8, 25, 6 and 30 get their own hints.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.util.AppState;

/**
 * シールデータ (テキスト入力) の入力・編集画面 Acitivity クラス
 */
public class SealDetailTextActivity extends SealDetailActivity {

    // 候補リスト領域
	LinearLayout choiceLayout = null;
	
	/**
	 * Assigned later in onCreate; the item click listener reads it only when an item is tapped, by
	 * which point it is set.
	 */
	EditText valueEdit = null;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_seal_detail_text;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        SickNoteDatabase db = SickNoteDatabase.getInstance();
        
		int childId = AppState.getSelectedChildId();
        int sealId = sealData.getKind();

        // Rows with a null text are excluded, so the adapter never receives null entries; ordering
        // by setting_time DESC puts the most recent texts first, capped at 30.
        String sql = String.format("SELECT DISTINCT text FROM seal_data WHERE child_id = %d AND seal_id = %d AND text IS NOT NULL ORDER BY setting_time DESC LIMIT 30",
                childId, sealId);

        // 入力候補の取得
        SQLiteDatabase rdb = db.getReadableDatabase();
        List<String> list = new ArrayList<String>();
        // A null cursor leaves the list empty, which means no suggestion list is created below.
        Cursor cursor = SickNoteDatabase.query(rdb, sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        // The strings are already copied into list, so the database can be closed before the views
        // are built.
        rdb.close();
        
        // 候補リスト
        if( sealData.getKind() != 8 && list.size() > 0 )
        {
	        // Inflated without a parent; it is attached to the content view only when the field is
	        // tapped, and detached when it closes.
	        choiceLayout = (LinearLayout)layoutInflater.inflate(R.layout.sub_choice_list, null);
	        ListView choiceList = (ListView)choiceLayout.findViewById(R.id.list_choice);
	        ArrayAdapter<String> arrayAdapter;
	        arrayAdapter = new ArrayAdapter<String>( this , R.layout.list_black, list );
	        choiceList.setAdapter(arrayAdapter);
	        choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				// setText here also fires the field's TextWatcher, which sets the label and
				// enables save; the label is then set again directly.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    EditText edt = (EditText)findViewById( R.id.edt_value );
				    edt.setText(list.get(position));
                    sealData.label = list.get(position);
					// ソフトキーボードを閉じる
		        	InputMethodManager imm = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE );
		        	imm.hideSoftInputFromWindow(valueEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// 候補リストクローズ
					if (choiceLayout == null) {
						return;
					} else if (choiceLayout.getParent() == null) {
						return;
					} else {
						ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
						parentView.removeView(choiceLayout);
					}
				}});
        }
        
        valueEdit = (EditText)findViewById(R.id.edt_value);
		int sealType = sealData.getKind();
		if( sealType == 8) {
			valueEdit.setHint(getResources().getString( R.string.snack_hint ));
		}		
		if( sealType == 25) {
			valueEdit.setHint(getResources().getString( R.string.hp_hint ));
		}
		if( sealType == 6) {
			valueEdit.setHint(getResources().getString( R.string.meal_hint ));
		}
		if( sealType == 30) {
			valueEdit.setHint(getResources().getString( R.string.baby_food_hint ));
		}
        // The initial text is set before the TextWatcher is added, so loading an existing value
        // does not enable the save button.
        valueEdit.setText(sealData.getExtraLabel());
	    valueEdit.addTextChangedListener( new TextWatcher()
	    {
            public void afterTextChanged( Editable s )
            {
				// Stores every edit, including an empty string when the field is cleared.
				sealData.label = s.toString();
				findViewById(R.id.btn_save).setEnabled(true);
            }
            public void beforeTextChanged( CharSequence s, int init, int befLength, int newLength ) { }
            public void onTextChanged( CharSequence s, int start, int befLength, int newLength ) { }
	    } );
	    valueEdit.setOnClickListener(new View.OnClickListener() {
			// The list is added only when it has no parent; adding a view that is already attached
			// would throw IllegalStateException.
			public void onClick(View v) {
				// 候補リストオープン
				if (choiceLayout == null) {
					return;
				} else if (choiceLayout.getParent() == null) {
					ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);

					int[] parentPos = new int[2];
					parentView.getLocationOnScreen(parentPos);

					int[] pos = new int[2];
					valueEdit.getLocationOnScreen(pos);
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(valueEdit.getWidth(),
							ViewGroup.LayoutParams.WRAP_CONTENT);
					/** topMarginのみ適切な位置を計算して変動、他は固定* */
					param.topMargin = pos[1] + valueEdit.getHeight() - parentPos[1];
					param.leftMargin = pos[0];
					param.rightMargin = 0;
					param.bottomMargin = 100;
					param.gravity = Gravity.TOP;

					parentView.addView(choiceLayout, param);
				}
			}
		});
	    valueEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on ACTION_DOWN. Returning true when the list was open consumes that
				// key press so it only closes the list; false lets the key reach the field.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// 候補リストクローズ
					if (choiceLayout == null) {
						return false;
					} else if (choiceLayout.getParent() == null) {
						return false;
					} else {
						ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
						parentView.removeView(choiceLayout);
						return true;
					}
				} else {
					return false;
				}
			}
		});
	    valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// 候補リストクローズ
					if (choiceLayout == null) {
						return;
					} else if (choiceLayout.getParent() == null) {
						return;
					} else {
						ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
						parentView.removeView(choiceLayout);
					}
				}
			}
		});
	}
}
