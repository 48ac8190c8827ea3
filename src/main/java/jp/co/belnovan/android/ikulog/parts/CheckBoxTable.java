/*
 * Builds a grid of check boxes from an adapter's items and reports which are checked as one int
 * bitmask. The cell count per row is read while the grid is built, so setColumn must come before
 * setAdapter, and each setAdapter call adds new rows and appends to the box list. Every box's
 * change handler recomputes the mask from all boxes, caches it and hands it to the listener.
 * setBit drives the boxes from a mask, so each box whose state it changes also fires that handler.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;

public class CheckBoxTable extends TableLayout{

	protected Context					context;
	protected ArrayAdapter<?>	adapter;
	/**
	 * Cached mask, updated only by the check handler, so it stays 0 until some box changes state.
	 */
	protected int							value = 0;
	/**
	 * Cells per row, read only while setAdapter builds the grid.
	 */
	protected int							colums =1;
	protected List<CheckBox>	boxes = new ArrayList<CheckBox>();
	protected PageSelectListener	changeListener = null;
	
	/**
	 * Static, so it is shared by all instances and overwritten by each setAdapter call.
	 */
	private static int padding = 1;
	
	/**
	 * These parameter objects are reused for every row and cell; setAdapter sets their weights and
	 * margins before adding any view.
	 */
	TableLayout.LayoutParams	tableParams		= new TableLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT );
	TableRow.LayoutParams			boxParams			= new TableRow.LayoutParams(0,							LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams			spacerParams	= new TableRow.LayoutParams(0,							LayoutParams.MATCH_PARENT);
	
	public CheckBoxTable(Context context) {
		super(context);
		this.context = context;
	}
	public CheckBoxTable(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	// Bit i is set when the i-th check box is checked
	public int getBit(){
		int result = 0;
		
		for(int i=0;i< boxes.size();i++){
			// An int holds at most 32 boxes; for example, boxes 0 and 2 checked give 1 | 4 = 5.
			result |= (boxes.get(i).isChecked()) ? (1 << i) : 0;
		}
		
		return result;
	}
	public int getValue(){
		return this.value;
	}
	
	public void setAdapter(ArrayAdapter<?> adapter){
		this.adapter = adapter;
		
		// Used for the 10-unit vertical padding inside each box.
		final float scale				= context.getResources().getDisplayMetrics().scaledDensity;

		// The gray table background shows through the 1-unit left/top padding and each cell's
		// right/bottom margin, drawing the grid lines between white cells.
		padding = (int)(1.0f * context.getResources().getDisplayMetrics().scaledDensity);
		this.setBackgroundColor(Color.GRAY);
		this.setPadding(padding, padding, 0, 0);
		
		tableParams.weight = 1.0f;
		boxParams.setMargins(0, 0, padding, padding);
		boxParams.weight	= 1.0f;
		spacerParams.setMargins(0, 0, 0, 0);
		spacerParams.weight	= 1.0f;
		
		int i = 0;
		// Example: 5 items in 2 columns give rows [0,1], [2,3] and [4, spacer]; i ends at 6.
		while(i < adapter.getCount()){
			TableRow row = new TableRow(context);
			this.addView(row, tableParams);
			
			// Fill every column of the row; cells past the last item get an empty spacer
			for(int column = 0; column < colums; column++){
				if(i < adapter.getCount()){
					CheckBox box = new CheckBox(context);
					row.addView(box, boxParams);
					
					box.setButtonDrawable(R.drawable.selector_check);
					box.setTextColor(ContextCompat.getColor(context, R.color.darkgray));
					// Items must be CharSequence, otherwise this cast throws.
					box.setText((CharSequence)adapter.getItem(i));
					box.setBackgroundColor(Color.WHITE);
					box.setPadding(box.getPaddingLeft(), (int)(10.0f * scale), box.getPaddingRight(), (int)(10.0f * scale));
		
					box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Rebuilt from every box rather than toggling one bit, so the cache
							// always matches the boxes.
							value = getBit();

							if(changeListener != null){
								changeListener.onPageSelected(value);
							}
						}
					});
					boxes.add(box);
				}
				else{
					View spacer = new View(context);
					spacer.setBackgroundColor(Color.WHITE);
					row.addView(spacer, boxParams);
				}
				i++;
			}
		}
	}
	public void setBit(int bit){
		for(int i=0;i< boxes.size();i++){
			// Example: bit 5 checks boxes 0 and 2 and clears the rest; bits beyond the box count
			// are ignored.
			boolean check = (bit &  (1 << i)) != 0; 
			boxes.get(i).setChecked(check);
		}
	}
	public void setColumn(int column){
		// Takes effect only on the next setAdapter call.
		this.colums = column;
	}
	public void setOnChangeListener(PageSelectListener contents){
		this.changeListener = contents;
	}

}
