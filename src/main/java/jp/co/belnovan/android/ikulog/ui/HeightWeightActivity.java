/*
 * Screen for entering and browsing the selected child's height and weight by day. onCreate builds
 * a working Note for that child, dated from CalendarUtils, and wires the handlers. refresh then
 * rebuilds the date label and the history table, and fills the inputs when a stored entry falls on
 * the working day. saveRecord writes the inputs, updating that day's entry or inserting a new one,
 * and the nested handlers change the day or delete entries and then call refresh again.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Note;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.parts.DecimalInputFilter;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;
import jp.co.belnovan.android.ikulog.util.FileUtils;

public class HeightWeightActivity extends ImagePickerActivity {

	/**
	 * The selected child, loaded once in onCreate for the header name and age.
	 */
	protected Record child;
	/**
	 * Working entry for the day being edited; its date decides which stored entry fills the inputs
	 * and which one saveRecord updates.
	 */
	protected Note note;
	/**
	 * Entries for the selected child, newest first, reloaded by every refresh and searched by
	 * saveRecord.
	 */
	protected List<Note> records;

	// Saves the entered height/weight for the selected day; returns false when nothing was entered
	static boolean saveRecord(HeightWeightActivity activity) {
		String height = ((EditText) activity.findViewById(R.id.txt_height)).getText().toString();
		String weight = ((EditText) activity.findViewById(R.id.txt_weight)).getText().toString();
		// Only both fields empty is rejected; a single empty field is saved as 0.
		if (height.equals("") && weight.equals("")) {
			activity.showError("身長もしくは体重を入力してください");
			return false;
		}
		
		// Height is stored as integer tenths of a centimetre and weight as grams. For example,
		// "75.3" becomes 753 and "9.125" becomes 9125. Weight is rounded, since a float such as
		// 4.002 times 1000 falls just under 4002. An empty field stores 0, which the list later
		// shows as blank.
		int score = height.equals("") ? 0 : (int) (Float.valueOf(height).floatValue() * 10.0F);
		int heavy = weight.equals("") ? 0 : Math.round(Float.valueOf(weight).floatValue() * 1000.0F);
		activity.note.height = score;
		activity.note.weight = heavy;
		
		boolean updated = false;
		// Entries are matched by calendar day, not exact time, so saving again on a day overwrites
		// that day's row in place, keeping its id and date. Only the first match is updated.
		for(Note n : activity.records) {
			if (CalendarUtils.isSameDay(activity.note.getDate(), n.getDate())) {
				n.height = activity.note.height;
				n.weight = activity.note.weight;
				SickNoteDatabase.getInstance().executeWrite(
    					String.format("UPDATE height_weight SET child_id=%d, datetime=%s, height=%d, weight=%d WHERE id=%d", 
    							n.childId, SickNoteDatabase.sqlQuote(n.date), n.height, n.weight, n.id));
				updated = true;
				break;
			}
		}
		// With no entry on that day, a new row is inserted with null as its first column and the
		// working note's date.
		if (!updated) {
			SickNoteDatabase.getInstance().executeWrite(
					String.format("INSERT INTO height_weight VALUES (null, %d, %s, %d, %d)", 
							activity.note.childId, SickNoteDatabase.sqlQuote(activity.note.date), activity.note.height, activity.note.weight));
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_height_weight);
		
		// The selected child id from AppState drives the loaded child, the new note, the image and
		// the query in refresh.
		child = SickNoteDatabase.getInstance().getChild(AppState.getSelectedChildId());
		
		note = new Note();
		note.childId= AppState.getSelectedChildId();
		note.setDate(CalendarUtils.getNowTruncated(2));

		((TextView) this.findViewById(R.id.txt_title)).setText(R.string.height_weight);
		((TextView) this.findViewById(R.id.txt_nickname)).setText(child.nickname);
		((ImageView) this.findViewById(R.id.img_child)).setImageDrawable(null);

		if (ChildImageFiles.childImageExists(AppState.getSelectedChildId())) {
			((ImageView) this.findViewById(R.id.img_child)).setImageDrawable(null);
			Bitmap bmp = FileUtils.decodeSampledBitmap(
					ChildImageFiles.getChildImagePath(AppState.getSelectedChildId())
					, AppState.imgChildSize,  AppState.imgChildSize);
			((ImageView) this.findViewById(R.id.img_child)).setImageBitmap(bmp);
		} else {
			((ImageView) this.findViewById(R.id.img_child)).setImageResource(R.drawable.ic_baby);
		}

		AgeSpan ageSpan = new AgeSpan(child.getDate(), AppState.today);
		((TextView) this.findViewById(R.id.txt_age)).setText(ageSpan.formatText());
		((TextView) this.findViewById(R.id.btn_cancel)).setText(R.string.close);
		
		
		this.findViewById(R.id.btn_cancel).setOnClickListener(new HeightWeightActivity$1(this));
	
		// The shared save button is hidden but keeps its space; saving goes through btn_regist
		// instead.
		this.findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);

        this.findViewById(R.id.btn_regist).setOnClickListener(new HeightWeightActivity$2(this));
        
        this.findViewById(R.id.txt_date).setOnClickListener(new HeightWeightActivity$3(this));
        
        ((EditText) this.findViewById(R.id.txt_height)).setFilters(new InputFilter[]{new DecimalInputFilter(1)});
        ((EditText) this.findViewById(R.id.txt_weight)).setFilters(new InputFilter[]{new DecimalInputFilter(3)});
        HeightWeightActivity$4 watcher = new HeightWeightActivity$4(this);
		((EditText) this.findViewById(R.id.txt_height)).addTextChangedListener(watcher);
		((EditText) this.findViewById(R.id.txt_weight)).addTextChangedListener(watcher);
        
		// refresh runs last, after the note's date is set, so the table and inputs reflect that
		// day.
		refresh();
	}

	/**
	 * Every save, delete and date change calls this to rebuild the screen for the working note's
	 * day, so it clears the inputs before reloading.
	 */
	final void refresh() {
		String s = CalendarUtils.formatDate(note.getDate(), CalendarUtils.yearMonthDayFormat);
		((TextView) this.findViewById(R.id.txt_date)).setText(s);
		((EditText) this.findViewById(R.id.txt_height)).setText("");
		((EditText) this.findViewById(R.id.txt_weight)).setText("");
		
		// The query uses the AppState id rather than note.childId; onCreate sets both from the
		// same value.
		String sql = String.format("SELECT * FROM height_weight WHERE child_id = %d ORDER BY datetime DESC", AppState.getSelectedChildId());
		records = SickNoteDatabase.getInstance().queryHeightWeight(sql);
		
		LayoutInflater inflater = 
			(LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		TableLayout tbl = (TableLayout)findViewById(R.id.tbl_hw);
		// Clearing first makes each call redraw the table from scratch; the first row is a header
		// built from the row layout with its delete button hidden.
		tbl.removeAllViews();
		
		// Header
		TableRow row = (TableRow)inflater.inflate(R.layout.sub_heiwei, null);
		row.findViewById(R.id.btn_delete).setVisibility(View.INVISIBLE);
		tbl.addView(row);
		
		for(Note e : records) {
			// An entry on the working day fills the inputs, so stored 753 and 9125 show as 75.3
			// and 9.125. A stored 0 shows here as 0.0, and if several entries match, the last in
			// the list, the oldest, wins.
			if (CalendarUtils.isSameDay(note.getDate(), e.getDate())) {
				((EditText) this.findViewById(R.id.txt_height)).setText(String.format("%.1f", e.height / 10.0f));
				((EditText) this.findViewById(R.id.txt_weight)).setText(String.format("%.3f", e.weight / 1000.0f));
			}

			// Detail
			row = (TableRow)inflater.inflate(R.layout.sub_heiwei, null);
			tbl.addView(row);
			// The date tag is read back by the row click handler to switch the working day.
			row.setTag(e.getDate());
			row.setOnClickListener(new HeightWeightActivity$5(this));
			
			String dateStr = CalendarUtils.formatDate(e.getDate(), CalendarUtils.yearMonthDayFormat);
			((TextView)row.findViewById(R.id.txt_date)).setText(dateStr);
			TextView txtHeight = (TextView)row.findViewById(R.id.txt_height);
			TextView txtWeight = (TextView)row.findViewById(R.id.txt_weight);
			View btnDel = row.findViewById(R.id.btn_delete);

			// A stored 0 comes from an empty field, so the cell stays blank.
			if (e.height != 0) {
				txtHeight.setText(String.format("%.1fcm", e.height / 10.0f));
			} else {
				txtHeight.setText("");
			}
			if (e.weight != 0) {
				txtWeight.setText(String.format("%.3fkg", e.weight / 1000.0f));
			} else {
				txtWeight.setText("");
			}
			
			// The delete button carries the whole Note, whose id the delete dialog uses.
			btnDel.setTag(e);
			btnDel.setOnClickListener(new HeightWeightActivity$6(this));
		}
		// Setting the inputs above fires the watcher, which enables the button, so its state is
		// set again here from the final contents: it is disabled only when both fields are empty.
		String height = ((EditText) this.findViewById(R.id.txt_height)).getText().toString();
		String weight = ((EditText) this.findViewById(R.id.txt_weight)).getText().toString();
		if (height.equals("") && weight.equals("")) {
        	this.findViewById(R.id.btn_regist).setEnabled(false);
		} else {
        	this.findViewById(R.id.btn_regist).setEnabled(true);			
		}
	}
	
	@Override
	protected final String getScreenName() {
		return "身長体重追加画面";
	}
}
