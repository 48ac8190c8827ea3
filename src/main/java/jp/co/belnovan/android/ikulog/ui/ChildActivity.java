/*
 * Drives the child-profile screen: it loads or creates a child Record from the CMD and CHILD_ID
 * intent extras, fills the form (nickname, birth date, sex, common-sickness and allergy checkbox
 * tables, past-sickness rows, free-text fields and photo), and writes it back to the child and
 * past_sick tables. The enabled state of the Save button doubles as the unsaved-changes flag:
 * every edit listener enables it, onCreate disables it last, and the mail button reads it to
 * decide whether to save before composing a mail. The Save, mail-confirm and End paths each
 * validate, write the child row, then call savePastSicks, apply photoMode to the stored image and
 * call saveSymptomRecords, in that order, because the later steps need the id that an insert
 * produces. Past-sickness rows live in one LinearLayout whose child positions encode their
 * meaning, and savePastSicks reads them back by position.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.model.TimedRecord;
import jp.co.belnovan.android.ikulog.options.DiseaseOption;
import jp.co.belnovan.android.ikulog.parts.CheckBoxTable;
import jp.co.belnovan.android.ikulog.parts.PageSelectListener;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

/**
 * Child profile screen; it relies on inherited helpers chooseImage, showImageMenu, showError,
 * showConfirm and showSingleChoice, and on the ImagePickerCallback type, none of which are
 * declared in this class.
 */
public class ChildActivity extends ImagePickerActivity {

    /**
     * Index i names the sickness stored as bit i of child.commonSick; the nine names use bits 0 to
     * 8, and buildMailBody, saveSymptomRecords and the checkbox table all walk this same order.
     */
    public static final String[] COMMON_SICK_NAMES = {"中耳炎", "アトピー性皮膚炎", "花粉症", "副鼻腔炎(蓄膿症)",
            "ぜんそく", "自家中毒症", "けいれん", "じんましん", "溶連菌感染症"};

    /**
     * Fixed past-sickness rows, one per name, in this order; index i pairs with
     * DiseaseOption.LEVEL_VALUES[i] when reading and writing past_sick rows, so reordering or
     * inserting names here changes which stored records land on which checkbox. Its length also
     * sets the row cap used in addPastSickRow and populatePastSicks.
     */
    protected static final String[] PAST_SICK_NAMES={
        "突発性発疹", "はしか（麻疹）", "風しん（三日ばしか）", "おたふくかぜ（流行性耳下線炎）", "水ぼうそう（水痘）", "川崎病", "腸重積", "肺炎・マイコプラズマ肺炎"};
    /**
     * Index i names the allergen stored as bit i of child.allergy; the 25 names occupy bits 0 to
     * 24 of the int.
     */
    public static final String[] ALLERGY_NAMES = {"えび", "かに", "小麦", "そば", "卵", "乳", "落花生", "あわび", "いか",
            "オレンジ", "カシューナッツ", "キウイ", "牛肉", "くるみ", "ごま", "さば", "大豆", "鶏肉", "バナナ", "豚肉", "まつたけ",
            "もも", "やまいも", "りんご", "ゼラチン"};

    /**
     * CMD value that is also the default when the extra is absent: a fresh Record with the detail
     * area, delete area and Save button hidden, and the init area left visible.
     */
    public static int MODE_NEW_CHILD = 0;

    /**
     * CMD value for a fresh Record with the init area and description hidden, which also turns off
     * the agreement check at save time.
     */
    public static int MODE_INIT = 1;

    /**
     * Not compared directly: any CMD other than 0 or 1 falls to the branch that loads the saved
     * child named by CHILD_ID.
     */
    public static int MODE_EDIT = 2;

    // 0: 画像変更なし, 1: 画像更新, 2: 画像削除
    protected int photoMode = 0;

    /**
     * Display text for sex code 1; read from resources in onCreate and used for the sex field, the
     * mail body and the analytics category.
     */
    protected String maleLabel;

    /**
     * Display text for any sex code other than 1; the sex dialog only ever produces 2.
     */
    protected String femaleLabel;

    /**
     * Location of the pending photo copy, temp3.jpg in the app files directory, set when a picture
     * is picked; null means no pending copy, and onDestroy deletes the file whenever this is set.
     */
    protected Uri photoUri;
    
    /**
     * Record being edited; childId stays 0 until the first save inserts it, after which the field
     * is replaced by the reloaded row.
     */
    Record child;

    /**
     * Past-sickness records used to fill the rows in populatePastSicks and to list sicknesses in
     * buildMailBody; the mail path reloads it after saving so the mail matches the database rather
     * than the initial load.
     */
    List<TimedRecord> pastSicks; 
    
    
    /**
     * Returns the first record whose sickType equals the level value paired with
     * PAST_SICK_NAMES[i], or null when none does; records with sickType 0 are free-text entries
     * and never match. i must be a valid index of DiseaseOption.LEVEL_VALUES.
     */
    private static TimedRecord findPastSick(List<TimedRecord>L,int i){
        Iterator<TimedRecord> it=L.iterator();
        while(it.hasNext()){
            TimedRecord record=(TimedRecord)it.next();
            if(record.sickType!=0 && record.sickType==DiseaseOption.LEVEL_VALUES[i]){
                return record; 
            }
        }
        return null;
    }

    /**
     * Makes a header TextView open and close a section: the section's view id is kept in the
     * header's tag so one listener shape serves every section, and the trailing arrow icon shows
     * the state. The icon starts as the down arrow whatever the section's initial visibility is.
     */
    private void setupToggle(int toggleViewId, int layoutId) {
        TextView toggle = (TextView) findViewById(toggleViewId);
        toggle.setTag(layoutId);
        toggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_below, 0);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View target = findViewById((Integer) view.getTag());
                // Only GONE counts as closed; VISIBLE or INVISIBLE both fall to the closing branch
                // on a tap.
                if (target.getVisibility() == View.GONE) {
                    target.setVisibility(View.VISIBLE);
                    // The past-sickness section has a separate description line outside the
                    // toggled layout, so it is shown and hidden alongside it.
                    if(target.getId()==R.id.l_past_sick){
                        findViewById(R.id.txt_past_sick_des).setVisibility(View.VISIBLE);
                    }
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_upper, 0);
                } else {
                    target.setVisibility(View.GONE);
                    if(target.getId()==R.id.l_past_sick){
                        findViewById(R.id.txt_past_sick_des).setVisibility(View.GONE);
                    }
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_below, 0);
                }
            }
        });
    }

    /**
     * Appends one blank free-text past-sickness row (name, date, age) to l. Typing in its name
     * adds the next blank row, so the list grows one row at a time until l holds
     * PAST_SICK_NAMES.length+1+5 children.
     */
    private void addPastSickRow(final LinearLayout l,final LinearLayout.LayoutParams params){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LinearLayout listView =(LinearLayout) inflater.inflate(R.layout.sub_child_pastsick_other, null);
        final EditText name=(EditText)listView.findViewById(R.id.edt_name);
        final TextView date=(TextView)listView.findViewById(R.id.txt_date);
        final TextView age=(TextView)listView.findViewById(R.id.txt_age);
        name.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 項目が埋まっていき、上限以下であればもう一項目つくる
                if(l.getChildCount()<PAST_SICK_NAMES.length+1+5){
                    addPastSickRow(l,params);
                    // Detaching after the first change means each row spawns at most one
                    // successor, however much is typed into it.
                    name.removeTextChangedListener(this);
                    findViewById(R.id.btn_save).setEnabled(true);
                }
            }});
        // An empty date label means no date; the date dialog and savePastSicks both treat an empty
        // string as unset.
        date.setText("");
        age.setText("");

        ((LinearLayout)listView.findViewById(R.id.l_date_age)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Seeds the dialog from the row's current date, or today when the row has none;
                // cal is also the object written back on OK.
                final Calendar cal;           
                String dString=date.getText().toString();
                if(dString.equals("")){
                    cal = CalendarUtils.now();                    
                }else{
                    // The label is parsed with the same yearMonthDayFormat it was written with, so
                    // the format used on OK and here must stay equal.
                    cal=CalendarUtils.parseDate(dString, CalendarUtils.yearMonthDayFormat);
                }

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int type) {
                        switch (type) {
                        case DialogInterface.BUTTON_POSITIVE:                                  
                            // AgeSpan measures from child.getDate() to the chosen day, so the age
                            // shown depends on the birth date already held by child.
                            date.setText(CalendarUtils.formatDate(cal, CalendarUtils.yearMonthDayFormat));
                            AgeSpan ageSpan = new AgeSpan(child.getDate(), cal);
                            age.setText(ageSpan.formatText());
                            findViewById(R.id.btn_save).setEnabled(true);
                            break;
                        // Clear empties both labels and still marks the form changed; Cancel has
                        // no listener and leaves the row untouched.
                        case DialogInterface.BUTTON_NEUTRAL:
                            date.setText("");
                            age.setText("");
                            findViewById(R.id.btn_save).setEnabled(true);
                            break;
                        }
                    }
                };
                // Calendar.MONTH is zero-based, hence month+1 in the title; for example MONTH 0 is
                // shown as 1.
                int year=cal.get(Calendar.YEAR);
                int month=cal.get(Calendar.MONTH);
                // This int shadows the row's date TextView only from here on; the button listener
                // declared above still refers to the TextView.
                int date=cal.get(Calendar.DATE);
                
                AlertDialog.Builder builder = new AlertDialog.Builder(ChildActivity.this) ;
                
                final DatePicker picker;
                // アンドロイド6以上と以下でのDatePickerの取り扱い方の差異を吸収
                if (Build.VERSION.SDK_INT >= 23) {
                    picker = new DatePicker(ChildActivity.this);
                } else {
                    picker = (DatePicker) LayoutInflater.from(ChildActivity.this).inflate(R.layout.date_picker_spinner, null);
                }
                
                builder.setView(picker);
                // The title mirrors the selected date and is updated by onDateChanged below as the
                // user scrolls.
                builder.setTitle(String.valueOf(year)+"/"+String.valueOf(month+1)+"/"+String.valueOf(date));
                builder.setPositiveButton("OK", onClickListener);
                builder.setNegativeButton("キャンセル",null);
                builder.setNeutralButton("クリア", onClickListener);
                final AlertDialog dialog =builder.create();
                // The picker is initialized after show(); its listener both retitles the dialog
                // and moves cal, so OK writes whatever date was last selected.
                dialog.show();
                picker.init(year, month, date, new DatePicker.OnDateChangedListener() {
                    
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth) {
                        dialog.setTitle(String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth));
                        cal.set(year, monthOfYear, dayOfMonth);
                    }
                });
            }});
        l.addView(listView, params);
    }
    
    /**
     * Rebuilds the past-sickness section from pastSicks. Child positions matter to savePastSicks:
     * index 0 is the header, 1 to PAST_SICK_NAMES.length are the fixed checkbox rows in name
     * order, and every later child is a free-text row, first the stored ones, then one blank row
     * if under the cap.
     */
    private void populatePastSicks(){
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right and bottom margin of one scaled pixel; a scaledDensity of 2.0 gives 2 px, and the
        // cast truncates 1.5 to 1.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        int px=(int)(1*scale);
        params.setMargins(0, 0, px, px);

        final LinearLayout l =(LinearLayout)findViewById(R.id.l_past_sick);
        // Clearing first keeps the positional layout exact if this runs on a section that already
        // has rows.
        l.removeAllViews();
        
        //デフォルト
        LinearLayout listView;
        // Header row at index 0, which savePastSicks skips.
        listView = (LinearLayout) inflater.inflate(R.layout.sub_child_pastsick_defhead, null);
        l.addView(listView, params);
        
        for (int i = 0; i < PAST_SICK_NAMES.length; i++) {
            // Fixed rows use the checkbox layout, whose label text is the sickness name and is
            // later saved as sickName.
            listView = (LinearLayout) inflater.inflate(R.layout.sub_child_pastsick_def, null);
            final CheckBox cbx = (CheckBox) listView.findViewById(R.id.cbx_name);
            LinearLayout date_age = (LinearLayout) listView.findViewById(R.id.l_date_age); 
            final TextView date=(TextView)listView.findViewById(R.id.txt_date);
            final TextView age=(TextView)listView.findViewById(R.id.txt_age);
            // A stored record with this row's level value ticks the box and, when it has a
            // timestamp, fills date and age; without a timestamp only the box is ticked.
            TimedRecord record = (TimedRecord)findPastSick(pastSicks,i); 
            cbx.setText(PAST_SICK_NAMES[i]);
            if(record!=null){
                cbx.setChecked(true);
                if (record.getTimestamp() != null) {
                    
                    date.setText(CalendarUtils.formatDate(record.getTimestamp(), CalendarUtils.yearMonthDayFormat));
                    AgeSpan ageSpan = new AgeSpan(child.getDate(), record.getTimestamp());
                    age.setText(ageSpan.formatText());
                }
            }else{
                cbx.setChecked(false);
            }
            
            // Attached after setChecked above, so filling from stored data does not enable Save.
            cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    findViewById(R.id.btn_save).setEnabled(true);
                }
            });
            
            date_age.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    // Same date dialog as in addPastSickRow, seeded from this row's label.
                    final Calendar cal;           
                    String dString=date.getText().toString();
                    if(dString.equals("")){
                        cal = CalendarUtils.now();                    
                    }else{
                        cal=CalendarUtils.parseDate(dString, CalendarUtils.yearMonthDayFormat);
                    }

                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int type) {
                            switch (type) {
                            case DialogInterface.BUTTON_POSITIVE:                                  
                                date.setText(CalendarUtils.formatDate(cal, CalendarUtils.yearMonthDayFormat));
                                AgeSpan ageSpan = new AgeSpan(child.getDate(), cal);
                                age.setText(ageSpan.formatText());
                                // Picking a date also ticks the sickness, since savePastSicks
                                // writes only ticked fixed rows and would otherwise drop the date.
                                if(cbx!=null){cbx.setChecked(true);}
                                findViewById(R.id.btn_save).setEnabled(true);
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                date.setText("");
                                age.setText("");
                                findViewById(R.id.btn_save).setEnabled(true);
                                break;
                            }
                        }
                    };
                    int year=cal.get(Calendar.YEAR);
                    int month=cal.get(Calendar.MONTH);
                    int date=cal.get(Calendar.DATE);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChildActivity.this) ;
                    
                    final DatePicker picker;
                    if (Build.VERSION.SDK_INT >= 23) {
                        picker = new DatePicker(ChildActivity.this);
                    } else {
                    picker = (DatePicker) LayoutInflater.from(ChildActivity.this).inflate(R.layout.date_picker_spinner, null);
                    }
                    
                    builder.setView(picker);
                    builder.setTitle(String.valueOf(year)+"/"+String.valueOf(month+1)+"/"+String.valueOf(date));
                    builder.setPositiveButton("OK", onClickListener);
                    builder.setNegativeButton("キャンセル",null);
                    builder.setNeutralButton("クリア", onClickListener);
                    final AlertDialog dialog =builder.create();
                    dialog.show();
                    picker.init(year, month, date, new DatePicker.OnDateChangedListener() {
                        
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                int dayOfMonth) {
                            dialog.setTitle(String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth));
                            cal.set(year, monthOfYear, dayOfMonth);
                        }
                    });
                }});
            
            l.addView(listView, params);
        }

        //その他
        for (TimedRecord r:pastSicks) {            
            // Only sickType 0 entries get a free-text row here; leveled entries already appear on
            // the fixed rows above.
            if(r.sickType!=0){
                continue;
            }
            // Stored free-text entries use the same layout as the blank row, prefilled with
            // sickName.
            listView = (LinearLayout) inflater.inflate(R.layout.sub_child_pastsick_other, null);
            final EditText name=(EditText)listView.findViewById(R.id.edt_name);
            name.setText(r.sickName);
            
            name.addTextChangedListener(new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                    
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the blank row, an edited stored row only enables Save and never adds
                    // another row; its watcher detaches after the first change.
                    name.removeTextChangedListener(this);
                    findViewById(R.id.btn_save).setEnabled(true);
                }});
            
                        
            LinearLayout date_age = (LinearLayout) listView.findViewById(R.id.l_date_age); 
            final TextView date=(TextView)listView.findViewById(R.id.txt_date);
            final TextView age=(TextView)listView.findViewById(R.id.txt_age);

            // Date and age are filled only for entries that carry a timestamp.
            if(r!=null && r.getTimestamp()!=null){
                    date.setText(CalendarUtils.formatDate(r.getTimestamp(), CalendarUtils.yearMonthDayFormat));
                    AgeSpan ageSpan = new AgeSpan(child.getDate(), r.getTimestamp());
                    age.setText(ageSpan.formatText());
            }
            
            // Same date dialog as the other rows, with no checkbox to tick on OK.
            date_age.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    final Calendar cal;           
                    String dString=date.getText().toString();
                    if(dString.equals("")){
                        cal = CalendarUtils.now();                    
                    }else{
                        cal=CalendarUtils.parseDate(dString, CalendarUtils.yearMonthDayFormat);
                    }

                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int type) {
                            switch (type) {
                            case DialogInterface.BUTTON_POSITIVE:                                  
                                date.setText(CalendarUtils.formatDate(cal, CalendarUtils.yearMonthDayFormat));
                                AgeSpan ageSpan = new AgeSpan(child.getDate(), cal);
                                age.setText(ageSpan.formatText());
                                findViewById(R.id.btn_save).setEnabled(true);
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                date.setText("");
                                age.setText("");
                                findViewById(R.id.btn_save).setEnabled(true);
                                break;
                            }
                        }
                    };
                    int year=cal.get(Calendar.YEAR);
                    int month=cal.get(Calendar.MONTH);
                    int date=cal.get(Calendar.DATE);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChildActivity.this) ;
                    
                    final DatePicker picker;
                    // アンドロイド6以上と以下でのDatePickerの取り扱い方の差異を吸収
                    if (Build.VERSION.SDK_INT >= 23) {
                        picker = new DatePicker(ChildActivity.this);
                    } else {
                        picker = (DatePicker) LayoutInflater.from(ChildActivity.this).inflate(R.layout.date_picker_spinner, null);
                    }
                    
                    builder.setView(picker);
                    builder.setTitle(String.valueOf(year)+"/"+String.valueOf(month+1)+"/"+String.valueOf(date));
                    builder.setPositiveButton("OK", onClickListener);
                    builder.setNegativeButton("キャンセル",null);
                    builder.setNeutralButton("クリア", onClickListener);
                    final AlertDialog dialog =builder.create();
                    dialog.show();
                    picker.init(year, month, date, new DatePicker.OnDateChangedListener() {
                        
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                int dayOfMonth) {
                            dialog.setTitle(String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth));
                            cal.set(year, monthOfYear, dayOfMonth);
                        }
                    });
                }});
            
            l.addView(listView, params);
        }
        
        // Adds the trailing blank row only while below the 14-child cap; with 5 or more stored
        // free-text entries none is added, though every stored entry is still shown.
        if (l.getChildCount() < PAST_SICK_NAMES.length + 1 + 5) {
           addPastSickRow(l,params);
        }
     
    }
    
    /**
     * Replaces all past_sick rows of this child with what the screen shows: one DELETE by
     * child_id, then one insert per ticked fixed row and per free-text row with a non-empty name.
     * It reads rows by position, so it depends on the layout built by populatePastSicks and
     * addPastSickRow, and child.childId must already be the stored id.
     */
    final void savePastSicks(){
        // The DELETE runs before any insert, so unticked boxes and cleared names disappear from
        // the table rather than lingering.
        SickNoteDatabase.getInstance().executeWrite(String.format("DELETE FROM past_sick WHERE child_id=%d", this.child.childId));
        
        LinearLayout l = (LinearLayout) this.findViewById(R.id.l_past_sick);
        // Starts at 1 to skip the header row, so the i==0 branch below is never taken.
        for (int i=1;i<l.getChildCount();i++) {
            LinearLayout v = (LinearLayout) l.getChildAt(i);

            if(i==0){
            }else if(i>0 && i<=PAST_SICK_NAMES.length){
                CheckBox cbx = (CheckBox) v.findViewById(R.id.cbx_name);
                TextView date = (TextView) v.findViewById(R.id.txt_date);
                if (cbx.isChecked()) {
                    TimedRecord record = new TimedRecord();
                    record.childId=child.childId; 
                    record.sickType = DiseaseOption.LEVEL_VALUES[i - 1];
                    record.sickName = cbx.getText().toString();
                    // An empty date label leaves the timestamp unset rather than parsing an empty
                    // string.
                    if (!date.getText().toString().equals("")) {
                        record.setTimestamp(CalendarUtils.parseDate(date.getText().toString(), CalendarUtils.yearMonthDayFormat));
                    }
                    SickNoteDatabase.getInstance().insertPastSick(record);
                }
            }else{
                EditText eName=(EditText)v.findViewById(R.id.edt_name);
                TextView date = (TextView) v.findViewById(R.id.txt_date);
                String log=eName.getText().toString()+":"+date.getText().toString();
                // A free-text row with a date but no name is not stored.
                if(!eName.getText().toString().equals("")){
                    TimedRecord record=new TimedRecord();
                    record.childId=child.childId;                 
                    // sickType 0 marks the entry as free text, which is how findPastSick and
                    // populatePastSicks tell it apart from fixed rows.
                    record.sickType=0;
                    record.sickName=eName.getText().toString();
                    if (!date.getText().toString().equals("")) {
                        record.setTimestamp(CalendarUtils.parseDate(date.getText().toString(), CalendarUtils.yearMonthDayFormat));
                    }
                    SickNoteDatabase.getInstance().insertPastSick(record);
                }
            }
        }
    }
    
    
    
    /**
     * Builds the plain-text mail body: sections for name, birth date, sex, common sicknesses, past
     * sicknesses, allergies and special symptoms, then a closing line. Past sicknesses come from
     * the pastSicks field, not from the on-screen rows, so callers reload it after saving.
     */
    final String buildMailBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("■名前\n");
        sb.append(child.nickname + "\n");
        sb.append("\n■生年月日\n");
        // Birth date in the same yearMonthDayFormat used by the form.
        sb.append(CalendarUtils.formatDate(child.getDate(), CalendarUtils.yearMonthDayFormat) + "\n");
        sb.append("\n■性別\n");
        // Sex code 1 prints maleLabel; any other code prints femaleLabel.
        sb.append(child.sex == 1 ? maleLabel : femaleLabel);
        sb.append("\n" + "\n");
        sb.append(getString(R.string.common_sick_mail)+"\n");
        for (int i = 0; i < COMMON_SICK_NAMES.length; i++) {
            // Bit i selects COMMON_SICK_NAMES[i]; for example commonSick 5 (binary 101) lists the
            // first and third names.
            if (((1 << i) & child.commonSick) != 0) {
                sb.append(COMMON_SICK_NAMES[i] + "\n");
            }
        }
        // The free-text sickness follows on its own line, written even when empty.
        sb.append(child.commonSickOther + "\n");

        sb.append("\n■既にかかった病気\n");
        Iterator<TimedRecord> it=pastSicks.iterator();
        while(it.hasNext()){
            TimedRecord record=(TimedRecord)it.next();
            sb.append(record.sickName);
            // Entries with a timestamp get a colon, the date, two spaces and the age measured from
            // the birth date; undated entries show only the name.
            if(record.getTimestamp()!=null){
                sb.append(":"+CalendarUtils.formatDate(record.getTimestamp(), CalendarUtils.yearMonthDayFormat) + "  ");
                AgeSpan ageSpan = new AgeSpan(child.getDate(), record.getTimestamp());
                sb.append(ageSpan.formatText());
            }
            sb.append("\n");
        }

        sb.append("\n■アレルギー\n");
        for (int i = 0; i < ALLERGY_NAMES.length; i++) {
            // Same bit layout for allergies; for example allergy 3 (binary 11) lists the first two
            // allergens.
            if (((1 << i) & child.allergy) != 0) {
                sb.append(ALLERGY_NAMES[i] + "\n");
            }
        }
        sb.append(child.allergyOther + "\n");
        sb.append("\n■その他特別なこどもの症状\n").append(child.specialSick + "\n");
        sb.append("\n育ログ　WMで作成");
        return sb.toString();
    }

    /**
     * Fixed screen name, also passed as the first argument of sendIndexedDimension in the End
     * handler.
     */
    @Override
    protected final String getScreenName() {
        return "こども情報画面";
    }

    /**
     * Sends analytics once per child per kind, using PrefsStore dates as sent-markers: a category
     * event by sex label, then common-sickness events, then allergy events, each tagged with the
     * child's age in months at AppState.today.
     */
    final void saveSymptomRecords(){
        PrefsStore store=new PrefsStore(this);
        AgeSpan span = new AgeSpan(child.getDate(), AppState.today);
        // Age in whole months; for example 2 years 3 months gives 2*12+3 = 27.
        int month = span.years * 12 + span.months;        
            // The category event goes out only while no child date is stored, and the marker is
            // stored right after so later saves skip it.
            if(store.getChildDate(child.childId)==null){
                //カテゴライズを行う
                String category=child.sex == 1 ? maleLabel : femaleLabel;
                AnalyticsTracker.sendCategoryEvent(category,month);
                store.setChildDate(child.childId);
            }
            
            // done records whether any event went out; the marker is set only then, so a child
            // with nothing ticked yet is checked again on the next save.
            boolean done=false;
            if(store.getCmnSickDate(child.childId)==null){
                for (int i = 0; i < COMMON_SICK_NAMES.length; i++) {
                    if (((1 << i) & child.commonSick) != 0) {
                        // One event per ticked sickness, all with the same month value.
                        AnalyticsTracker.sendDiseaseEvent(COMMON_SICK_NAMES[i],month);
                        done=true;
                    }
                }
                // A non-empty free-text sickness is sent as its own event.
                if(child.commonSickOther!=null && !child.commonSickOther.equals("")){
                    AnalyticsTracker.sendDiseaseEvent(child.commonSickOther, month);
                    done=true;
                }
                if(done){
                    store.setCmnSickDate(child.childId);
                }
            }
            
            // Reset so the allergy marker depends only on allergy events.
            done=false;
            if(store.getAllergyDate(child.childId)==null){
                for (int i = 0; i < ALLERGY_NAMES.length; i++) {
                    if (((1 << i) & child.allergy) != 0) {
                        AnalyticsTracker.sendAllergyEvent(ALLERGY_NAMES[i],month);
                        done=true;
                    }
                }
                if(child.allergyOther!=null && !child.allergyOther.equals("")){
                    AnalyticsTracker.sendAllergyEvent(child.allergyOther, month);
                    done=true;
                }
                if(done){
                    store.setAllergyDate(child.childId);
                }
            }
   
    }
    
    /**
     * Sets up the whole screen: picks the mode, loads the child and its past sicknesses, wires
     * every button and field, then fills the form. Listeners are attached after the initial values
     * are set, and Save is disabled at the very end, so the screen starts with no unsaved changes.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_child);

        // No image change is pending when the screen starts.
        this.photoMode = 0;

        Intent intent = getIntent();
        // Both extras default to 0, so a missing CMD means MODE_NEW_CHILD and a missing CHILD_ID
        // means no stored child.
        int mode = intent.getIntExtra("CMD", 0);
        int childId = intent.getIntExtra("CHILD_ID", 0);

        //既に存在しているレコードの内容と選択されているボタンを取得する
        if (mode == MODE_NEW_CHILD) {
            // New child: details, delete area and Save are hidden, and the init area stays
            // visible, which is what turns on the agreement check when saving.
            this.child = new Record();
            //詳細レイアウトとボタンをつぶす
            findViewById(R.id.l_detail).setVisibility(View.GONE);
            findViewById(R.id.l_delete).setVisibility(View.GONE);
            findViewById(R.id.btn_save).setVisibility(View.GONE);
        } else if (mode == MODE_INIT) {
            // Init mode also starts from an empty Record but hides the init area, so the agreement
            // check is skipped.
            this.child = new Record();
            //開始レイアウトとタイトル部をつぶす
            findViewById(R.id.l_init).setVisibility(View.GONE);
            findViewById(R.id.txt_description).setVisibility(View.GONE);
        } else {
            // Edit mode loads the stored row for CHILD_ID.
            this.child = SickNoteDatabase.getInstance().getChild(childId);
            //開始レイアウトとタイトル部をつぶす
            findViewById(R.id.l_init).setVisibility(View.GONE);
            findViewById(R.id.txt_description).setVisibility(View.GONE);
        }
        // Loaded with the extra's childId, which is 0 in both new-record modes.
        pastSicks=SickNoteDatabase.getInstance().getPastSicks(childId);

        final Resources res = getResources();
        this.maleLabel = res.getString(R.string.male);
        this.femaleLabel = res.getString(R.string.female);

        ((TextView) this.findViewById(R.id.txt_title)).setText(R.string.child_info);

        //自分を閉じるボタン
        this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelled result and no write; a pending photo copy is removed later in
                // onDestroy.
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });
        //保存実行ボタン
        this.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // RESULT_OK is set before validation, so it stands even if validation fails below;
                // a later Cancel overwrites it.
                setResult(RESULT_OK, null);
                boolean close = false;

                //入力したニックネームの取得
                EditText nicknameText = (EditText) ChildActivity.this.findViewById(R.id.edt_nickname);
                String nickname = nicknameText.getText().toString();
                // The birth date is checked through its label text, which stays empty for a new
                // child until a date is picked.
                String dob = ((TextView) ChildActivity.this.findViewById(R.id.txt_dob)).getText().toString();

                //基本条件チェック
                if (nickname == null || nickname.equals("")) {
                    showError("ニックネームを入力してください");
                } else if ((dob == null ) || (dob.equals(""))) {
                    showError("生年月日を入力してください");
                } else if (child.sex == 0) {
                    // Sex 0 means never chosen; the sex dialog only sets 1 or 2.
                    showError("性別を入力してください");
                } else {
                    //同意はチェック済みか？
                    boolean ngflag = false;
                    // The terms-of-use check applies only while the init area is shown; an
                    // unticked box shows a notice and blocks the save.
                    if (findViewById(R.id.l_init).getVisibility() != View.GONE) {
                        CheckBox checkAgreement = (CheckBox) findViewById(R.id.check_agreement);
                        if (!checkAgreement.isChecked()) {
                            ngflag = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(ChildActivity.this) ;
                            builder.setTitle("確認");
                            builder.setMessage("ご利用いただくには、利用規約への同意が必要です。") ;
                            builder.setPositiveButton("OK", null);
                            builder.create().show();                       
                        }
                    }

                    if (!ngflag) {
                        child.nickname = nickname;
                        // Free-text fields are copied into child only here; the checkbox tables,
                        // birth date and sex already wrote into child as they changed.
                        child.commonSickOther = ((EditText) ChildActivity.this.findViewById(R.id.edt_common_sick)).getText().toString();
                        child.allergyOther = ((EditText) ChildActivity.this.findViewById(R.id.edt_allergy)).getText().toString();
                        child.specialSick = ((EditText) ChildActivity.this.findViewById(R.id.edt_special_sick)).getText().toString();
                        // childId 0 means the child is not stored yet, so insert; otherwise update
                        // the existing row.
                        if (child.childId == 0) {
                            Record record = child;
                            // Integers and the quoted date are formatted into the SQL, and the
                            // four strings go through placeholders 1 to 4 in order: nickname,
                            // common_sick_other, allergy_other, special_sick. The VALUES order
                            // must match the table's columns, which the UPDATE below names
                            // explicitly.
                            String insertSql = String.format("INSERT INTO child VALUES (null, ?, %d, %s, %d, ?, %d, %d, ?, ?)",
                                    record.sex, SickNoteDatabase.sqlQuote(record.date), record.commonSick,
                                    record.allergy, record.allergy2);
                            SQLiteDatabase writableDatabase = SickNoteDatabase.getInstance().getWritableDatabase();
                            SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(
                                    writableDatabase.compileStatement(insertSql), 1, record.nickname), 2, record.commonSickOther),
                                    3, record.allergyOther), 4, record.specialSick).executeInsert();
                            // The writable handle is closed right after the statement, before the
                            // read-back opens a readable one.
                            writableDatabase.close();
                            // 追加したこどものIDを取得する
                            SQLiteDatabase readableDatabase = SickNoteDatabase.getInstance().getReadableDatabase();
                            // The new row's id is taken as the largest child_id in the table; 0
                            // when the cursor has no row.
                            Cursor cursor = SickNoteDatabase.query(readableDatabase, "SELECT MAX(child_id) FROM child");
                            int newId = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
                            readableDatabase.close();
                            // Reloading gives child its stored id, which savePastSicks, the image
                            // step and saveSymptomRecords all need.
                            child = SickNoteDatabase.getInstance().getChild(newId);
                            //フォルダを作っておく。
                            ChildImageFiles.ensureChildDir(child.childId);
                        } else {
                            Record record = child;
                            // Same string binding order as the insert; the WHERE clause uses the
                            // current id.
                            String updateSql = String.format("UPDATE child SET nickname=?, sex=%d, dob=%s, common_sick=%d, common_sick_other=?, allergy=%d, allergy2=%d, allergy_other=?, special_sick=? WHERE child_id=%d",
                                    record.sex, SickNoteDatabase.sqlQuote(record.date), record.commonSick,
                                    record.allergy, record.allergy2, record.childId);
                            SQLiteDatabase writableDatabase = SickNoteDatabase.getInstance().getWritableDatabase();
                            SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(
                                    writableDatabase.compileStatement(updateSql), 1, record.nickname), 2, record.commonSickOther),
                                    3, record.allergyOther), 4, record.specialSick).execute();
                            writableDatabase.close();
                        }

                        // Runs after the child row is written so child.childId is the stored id.
                        savePastSicks();

                        //子供のプロフィール画像を保存する。
                        if (ChildActivity.this.photoMode == 1) {
                            // photoMode 1 saves the pending copy under the child's id, 2 removes
                            // the stored image, 0 leaves it as it is.
                            ChildImageFiles.saveChildImage(ChildActivity.this.photoUri, child.childId);
                        } else if (ChildActivity.this.photoMode == 2) {
                            ChildImageFiles.deleteChildImage(child.childId);
                        }

                        //■症状についてアナリティクスを取得する
                        //カテゴライズ・カテゴライズがなされていなければ実行
                        //・カテゴライズされたユーザーの年齢（に近しい月齢）を取得する
                        saveSymptomRecords();
                        
                        // close stays false on any validation or agreement failure, so the screen
                        // stays open for correction.
                        close = true;
                    }
                }
                if (close) {
                    finish();
                }
            }
        });

        // Shows the stored photo, if any, decoded with AppState.imgChildSize as both requested
        // dimensions.
        if (ChildImageFiles.childImageExists(child.childId)) {
            ((ImageView) findViewById(R.id.img_child)).setImageDrawable(null);
            Bitmap bitmap = FileUtils.decodeSampledBitmap(
                ChildImageFiles.getChildImagePath(child.childId), AppState.imgChildSize, AppState.imgChildSize);
            ((ImageView) findViewById(R.id.img_child)).setImageBitmap(bitmap);
        }

        findViewById(R.id.img_child).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //画像が取得されたら反映する
                ImagePickerCallback callback = new ImagePickerCallback() {
                    public void onPicked(Uri imageUri) {
                        ChildActivity.this.photoMode = 1;
                        ((ImageView) findViewById(R.id.img_child)).setImageDrawable(null);
                        // The picked path is decoded for display before the file is moved away
                        // below.
                        Bitmap bitmap = FileUtils.decodeSampledBitmap(imageUri.getPath(), AppState.imgChildSize, AppState.imgChildSize);
                        ((ImageView) findViewById(R.id.img_child)).setImageBitmap(bitmap);
                        // The picked file is moved to a fixed temp path owned by this screen; Save
                        // stores the image from there, and onDestroy deletes it if still present.
                        ChildActivity.this.photoUri = Uri.fromFile(new File(getFilesDir(), "temp3.jpg"));
                        FileUtils.renameFile(imageUri.getPath(), ChildActivity.this.photoUri.getPath());
                        findViewById(R.id.btn_save).setEnabled(true);
                    }

                    // Deletion only changes the view and photoMode; the stored file is removed on
                    // Save.
                    public void onDelete() {
                        ((ImageView) findViewById(R.id.img_child)).setImageDrawable(null);
                        ((ImageView) findViewById(R.id.img_child)).setImageResource(R.drawable.ic_baby);
                        // photoMode 2 makes Save delete the stored image and makes the next tap go
                        // straight to choosing.
                        ChildActivity.this.photoMode = 2;
                        findViewById(R.id.btn_save).setEnabled(true);
                    }

                    public void onCancel() {
                    }
                };
                //①画像がない場合は即座に選択
                //②画像がtempにある場合はメニューを開く
                //③画像が保存フォルダにある場合
                if (ChildActivity.this.photoMode == 1) {
                    // A pending pick shows the menu for the temp copy.
                    showImageMenu(ChildActivity.this.photoUri, callback);
                } else if (ChildActivity.this.photoMode == 2) {
                    // After a delete there is nothing to show, so the chooser opens directly.
                    chooseImage(callback);
                } else {
                    // No pending change: the menu appears only when a stored image exists.
                    if (!ChildImageFiles.childImageExists(child.childId)) {
                        //新規の場合、たいていchildImageExistsがfalseになるので、それをここでキャッチする
                        chooseImage(callback);
                    } else {
                        // A stored image exists, so the menu is offered on its stored URI.
                        showImageMenu(ChildImageFiles.getChildImageUri(child.childId), callback);
                    }
                }

            }
        });

        findViewById(R.id.txt_dob).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens on child.getDate(), so child must already hold a date here.
                new DatePickerDialog(ChildActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Stored at 00:00 of the chosen day; the label and every AgeSpan use this
                        // value.
                        child.setDate(CalendarUtils.createDateTime(year, monthOfYear, dayOfMonth, 0, 0));
                        ((TextView) findViewById(R.id.txt_dob))
                                .setText(CalendarUtils.formatDate(child.getDate(), CalendarUtils.yearMonthDayFormat));
                        findViewById(R.id.btn_save).setEnabled(true);
                    }
                }, child.getDate().get(Calendar.YEAR), child.getDate().get(Calendar.MONTH), child.getDate().get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.txt_sex).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Resources r = getResources();
                String title = r.getString(R.string.select_sex);
                // Item order fixes the mapping below: male first, female second.
                String[] items = new String[]{ maleLabel, femaleLabel };
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // List position 0 maps to sex code 1 and position 1 to code 2.
                        child.sex = which + 1;
                        ((TextView) findViewById(R.id.txt_sex)).setText(child.sex == 1 ? maleLabel : femaleLabel);
                        findViewById(R.id.btn_save).setEnabled(true);
                    }
                };
                // The preselected item is sex-1, which is -1 while sex is still 0.
                showSingleChoice(title, items, child.sex - 1, listener);
            }
        });

        findViewById(R.id.btn_mail).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 他のアプリへ送信する場合は保存をかけておく。未保存の状態で他アプリに行く行為が変更された時しかない。
                // 他アプリから戻ってきたときは現在の患者情報を一旦完結させる。　保存済の状態にしておく。
                    if (findViewById(R.id.btn_save).isEnabled()) { //未保存状態。
                        // Save enabled means unsaved changes, so the user confirms a save first;
                        // this path repeats the Save button's checks and writes, then mails.
                        String msg = "こども情報が変更されています。保存後にメール情報を作成します。\nよろしいですか？";
                        showConfirm(msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Only the positive answer saves; any other answer leaves the form
                                // as is and sends nothing.
                                if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                    boolean close = false;

                                    //入力したニックネームの取得
                                    EditText nicknameText = (EditText) ChildActivity.this.findViewById(R.id.edt_nickname);
                                    String nickname = nicknameText.getText().toString();
                                    String dob = ((TextView) ChildActivity.this.findViewById(R.id.txt_dob)).getText().toString();

                                    //基本条件チェック
                                    if (nickname == null || nickname.equals("")) {
                                        showError("ニックネームを入力してください");
                                    } else if ((dob == null ) || (dob.equals(""))) {
                                        showError("生年月日を入力してください");
                                    } else if (child.sex == 0) {
                                        showError("性別を入力してください");
                                    } else {
                                        //同意はチェック済みか？
                                        boolean ngflag = false;
                                        // Same agreement gate as the Save handler.
                                        if (findViewById(R.id.l_init).getVisibility() != View.GONE) {
                                            CheckBox checkAgreement = (CheckBox) findViewById(R.id.check_agreement);
                                            if (!checkAgreement.isChecked()) {
                                                ngflag = true;
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ChildActivity.this) ;
                                                builder.setTitle("確認");
                                                builder.setMessage("ご利用いただくには、利用規約への同意が必要です。") ;
                                                builder.setPositiveButton("OK", null);
                                                builder.create().show();                       
                                            }
                                        }

                                        if (!ngflag) {
                                            child.nickname = nickname;
                                            child.commonSickOther = ((EditText) ChildActivity.this.findViewById(R.id.edt_common_sick)).getText().toString();
                                            child.allergyOther = ((EditText) ChildActivity.this.findViewById(R.id.edt_allergy)).getText().toString();
                                            child.specialSick = ((EditText) ChildActivity.this.findViewById(R.id.edt_special_sick)).getText().toString();
                                            if (child.childId == 0) {
                                                Record record = child;
                                                String insertSql = String.format("INSERT INTO child VALUES (null, ?, %d, %s, %d, ?, %d, %d, ?, ?)",
                                                        record.sex, SickNoteDatabase.sqlQuote(record.date), record.commonSick,
                                                        record.allergy, record.allergy2);
                                                SQLiteDatabase writableDatabase = SickNoteDatabase.getInstance().getWritableDatabase();
                                                SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(
                                                        writableDatabase.compileStatement(insertSql), 1, record.nickname), 2, record.commonSickOther),
                                                        3, record.allergyOther), 4, record.specialSick).executeInsert();
                                                writableDatabase.close();
                                                // 追加したこどものIDを取得する
                                                SQLiteDatabase readableDatabase = SickNoteDatabase.getInstance().getReadableDatabase();
                                                Cursor cursor = SickNoteDatabase.query(readableDatabase, "SELECT MAX(child_id) FROM child");
                                                int newId = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
                                                readableDatabase.close();
                                                // Reloaded so the past-sickness save, image step and
                                                // pastSicks reload below use the stored id.
                                                child = SickNoteDatabase.getInstance().getChild(newId);
                                                //フォルダを作っておく。
                                                ChildImageFiles.ensureChildDir(child.childId);
                                            } else {
                                                Record record = child;
                                                String updateSql = String.format("UPDATE child SET nickname=?, sex=%d, dob=%s, common_sick=%d, common_sick_other=?, allergy=%d, allergy2=%d, allergy_other=?, special_sick=? WHERE child_id=%d",
                                                        record.sex, SickNoteDatabase.sqlQuote(record.date), record.commonSick,
                                                        record.allergy, record.allergy2, record.childId);
                                                SQLiteDatabase writableDatabase = SickNoteDatabase.getInstance().getWritableDatabase();
                                                SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(
                                                        writableDatabase.compileStatement(updateSql), 1, record.nickname), 2, record.commonSickOther),
                                                        3, record.allergyOther), 4, record.specialSick).execute();
                                                writableDatabase.close();
                                            }

                                            savePastSicks();

                                            //子供のプロフィール画像を保存する。
                                            if (ChildActivity.this.photoMode == 1) {
                                                ChildImageFiles.saveChildImage(ChildActivity.this.photoUri, child.childId);
                                            } else if (ChildActivity.this.photoMode == 2) {
                                                ChildImageFiles.deleteChildImage(child.childId);
                                            }

                                            //■症状についてアナリティクスを取得する
                                            //カテゴライズ・カテゴライズがなされていなければ実行
                                            //・カテゴライズされたユーザーの年齢（に近しい月齢）を取得する
                                            saveSymptomRecords();
                                            
                                            close = true;
                                        }
                                    }
                                    // Here close does not finish the screen; it only gates the
                                    // reload and the mail launch.
                                    if (close) {
                                        //再取得。新規登録された時も、そうじゃない時もある。
                                        pastSicks=SickNoteDatabase.getInstance().getPastSicks(child.childId);
                                        
                                        BrowserLauncher launcher = new BrowserLauncher(ChildActivity.this);
                                        // After launching the mail, Save is disabled again,
                                        // marking the just-saved data as clean for later mail
                                        // taps.
                                        launcher.launchMail("", buildMailBody());
                                        //保存状態にしておく
                                        findViewById(R.id.btn_save).setEnabled(false);
                                    }
                                }
                            }
                        });
                    } else {
                        // No unsaved changes, so the current data is mailed straight away.
                        BrowserLauncher launcher = new BrowserLauncher(ChildActivity.this);
                        launcher.launchMail("", buildMailBody());
                    }
            }
        });

        findViewById(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // RESULT_OK is set before the confirmation, so it stands even if the user
                // declines.
                setResult(RESULT_OK, null);
                String msg = "この、こどもの情報は育児記録も含め完全に削除されます。\n本当によろしいですか？";
                showConfirm(msg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The child's folder, AppState.basePath plus the id and a slash (for
                            // example basePath + "7/" for child 7), is removed only when
                            // deleteChildData returns 0.
                            if (SickNoteDatabase.getInstance().deleteChildData(child.childId) == 0) {
                                String path = AppState.basePath + String.format("%d/", child.childId);
                                FileUtils.removeDirectory(path);
                            }

                            // Another child becomes current before this child's prefs markers are
                            // cleared and the screen closes.
                            AppState.selectFirstChild();
                            //現在のフラグを削除しておく
                            (new PrefsStore(ChildActivity.this)).clearChild(child.childId);

                            setResult(RESULT_OK, null);
                            finish();
                        }
                    }
                });
            }
        });

        // No delete for an unsaved child, or when it is the only row in the child table.
        if (child.childId == 0 || SickNoteDatabase.getInstance().queryForInt("SELECT COUNT(*) FROM child") == 1) {
            findViewById(R.id.l_delete).setVisibility(View.GONE);
        }

        findViewById(R.id.txt_policy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(ChildActivity.this, PolicyActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.txt_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same policy screen, with TYPE 1; the policy link above passes no TYPE.
                Intent i = new Intent(ChildActivity.this, PolicyActivity.class);
                i.putExtra("TYPE", 1);
                startActivity(i);
            }
        });

        // Same validation and save steps as Save, then RESULT_OK and a dimension event before
        // closing.
        findViewById(R.id.btn_end).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean close = false;

                //入力したニックネームの取得
                EditText nicknameText = (EditText) ChildActivity.this.findViewById(R.id.edt_nickname);
                String nickname = nicknameText.getText().toString();
                String dob = ((TextView) ChildActivity.this.findViewById(R.id.txt_dob)).getText().toString();

                //基本条件チェック
                if (nickname == null || nickname.equals("")) {
                    showError("ニックネームを入力してください");
                } else if ((dob == null ) || (dob.equals(""))) {
                    showError("生年月日を入力してください");
                } else if (child.sex == 0) {
                    showError("性別を入力してください");
                } else {
                    //同意はチェック済みか？
                    boolean ngflag = false;
                    // Same agreement gate as the other save paths.
                    if (findViewById(R.id.l_init).getVisibility() != View.GONE) {
                        CheckBox checkAgreement = (CheckBox) findViewById(R.id.check_agreement);
                        if (!checkAgreement.isChecked()) {
                            ngflag = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(ChildActivity.this) ;
                            builder.setTitle("確認");
                            builder.setMessage("ご利用いただくには、利用規約への同意が必要です。") ;
                            builder.setPositiveButton("OK", null);
                            builder.create().show();                            
                        }
                    }

                    if (!ngflag) {
                        child.nickname = nickname;
                        child.commonSickOther = ((EditText) ChildActivity.this.findViewById(R.id.edt_common_sick)).getText().toString();
                        child.allergyOther = ((EditText) ChildActivity.this.findViewById(R.id.edt_allergy)).getText().toString();
                        child.specialSick = ((EditText) ChildActivity.this.findViewById(R.id.edt_special_sick)).getText().toString();
                        if (child.childId == 0) {
                            Record record = child;
                            String insertSql = String.format("INSERT INTO child VALUES (null, ?, %d, %s, %d, ?, %d, %d, ?, ?)",
                                    record.sex, SickNoteDatabase.sqlQuote(record.date), record.commonSick,
                                    record.allergy, record.allergy2);
                            SQLiteDatabase writableDatabase = SickNoteDatabase.getInstance().getWritableDatabase();
                            SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(
                                    writableDatabase.compileStatement(insertSql), 1, record.nickname), 2, record.commonSickOther),
                                    3, record.allergyOther), 4, record.specialSick).executeInsert();
                            writableDatabase.close();
                            // 追加したこどものIDを取得する
                            SQLiteDatabase readableDatabase = SickNoteDatabase.getInstance().getReadableDatabase();
                            Cursor cursor = SickNoteDatabase.query(readableDatabase, "SELECT MAX(child_id) FROM child");
                            int newId = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
                            readableDatabase.close();
                            child = SickNoteDatabase.getInstance().getChild(newId);
                            //フォルダを作っておく。
                            ChildImageFiles.ensureChildDir(child.childId);
                        } else {
                            Record record = child;
                            String updateSql = String.format("UPDATE child SET nickname=?, sex=%d, dob=%s, common_sick=%d, common_sick_other=?, allergy=%d, allergy2=%d, allergy_other=?, special_sick=? WHERE child_id=%d",
                                    record.sex, SickNoteDatabase.sqlQuote(record.date), record.commonSick,
                                    record.allergy, record.allergy2, record.childId);
                            SQLiteDatabase writableDatabase = SickNoteDatabase.getInstance().getWritableDatabase();
                            SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(SickNoteDatabase.bindStringOrNull(
                                    writableDatabase.compileStatement(updateSql), 1, record.nickname), 2, record.commonSickOther),
                                    3, record.allergyOther), 4, record.specialSick).execute();
                            writableDatabase.close();
                        }

                        // Past sicknesses again follow the child row so the stored id is in place.
                        savePastSicks();

                        //子供のプロフィール画像を保存する。
                        if (ChildActivity.this.photoMode == 1) {
                            ChildImageFiles.saveChildImage(ChildActivity.this.photoUri, child.childId);
                        } else if (ChildActivity.this.photoMode == 2) {
                            ChildImageFiles.deleteChildImage(child.childId);
                        }

                        //■症状についてアナリティクスを取得する
                        //カテゴライズ・カテゴライズがなされていなければ実行
                        //・カテゴライズされたユーザーの年齢（に近しい月齢）を取得する
                        saveSymptomRecords();
                        
                        close = true;
                    }
                }
                if (close) {
                    // Unlike Save, the result is set only after a successful save.
                    setResult(RESULT_OK, null);
                    // Dimension index 5 with the new-use value is sent only on this path.
                    AnalyticsTracker.sendIndexedDimension(getScreenName(),5,"新規利用");
                    finish();
                }
            }
        });

        // Shared by the four text fields; it is attached after each field's setText below, so
        // filling the form does not enable Save.
        TextWatcher changeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable e) {
                // Any text edit in the four fields marks the form changed.
                findViewById(R.id.btn_save).setEnabled(true);
            }
        };
        ((EditText) findViewById(R.id.edt_nickname)).setText(child.nickname);
        ((EditText) findViewById(R.id.edt_nickname)).addTextChangedListener(changeWatcher);

        ((TextView) findViewById(R.id.txt_dob)).setText(child.childId == 0 ? "" : CalendarUtils.formatDate(child.getDate(), CalendarUtils.yearMonthDayFormat));
        ((TextView) findViewById(R.id.txt_sex)).setText(child.sex == 0 ? "" : (child.sex == 1 ? maleLabel : femaleLabel));
        ((EditText) findViewById(R.id.edt_common_sick)).setText(child.commonSickOther);
        ((EditText) findViewById(R.id.edt_common_sick)).addTextChangedListener(changeWatcher);
        ((EditText) findViewById(R.id.edt_allergy)).setText(child.allergyOther);
        ((EditText) findViewById(R.id.edt_allergy)).addTextChangedListener(changeWatcher);
        ((EditText) findViewById(R.id.edt_special_sick)).setText(child.specialSick);
        ((EditText) findViewById(R.id.edt_special_sick)).addTextChangedListener(changeWatcher);

        // Each header toggles its section; the past-sickness one also toggles its description
        // text.
        setupToggle(R.id.txt_common_sick, R.id.l_common_sick);
        setupToggle(R.id.txt_past_sick, R.id.l_past_sick);
        setupToggle(R.id.txt_allergy, R.id.l_allergy);
        setupToggle(R.id.txt_special_sick, R.id.l_special_sick);

        // Labels follow COMMON_SICK_NAMES order, the same order buildMailBody uses to read the
        // bits.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this , R.layout.list_check, COMMON_SICK_NAMES);
        CheckBoxTable table = (CheckBoxTable) findViewById(R.id.tbl_common_sick);
        // Two columns for sicknesses, three for allergies below.
        table.setColumn(2);
        table.setAdapter(adapter);
        // Bits are applied before the listener is attached, so the initial state does not mark the
        // form changed.
        table.setBit(child.commonSick);
        table.setOnChangeListener(new PageSelectListener() {
            public void onPageSelected(int number) {
                // The table reports a whole bitmask, which replaces commonSick rather than
                // toggling one bit.
                child.commonSick = number;
                findViewById(R.id.btn_save).setEnabled(true);
            }
        });
        
        // Needs child and pastSicks loaded above, since row ages use child.getDate().
        populatePastSicks();
        
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this , R.layout.list_check, ALLERGY_NAMES);
        CheckBoxTable table4 = (CheckBoxTable) findViewById(R.id.tbl_allergy);
        table4.setColumn(3);
        table4.setAdapter(adapter4);
        // Initial allergy bits go in before the listener, as for the sickness table.
        table4.setBit(child.allergy);
        table4.setOnChangeListener(new PageSelectListener() {
            public void onPageSelected(int number) {
                // The reported bitmask replaces child.allergy as a whole.
                child.allergy = number;
                findViewById(R.id.btn_save).setEnabled(true);
            }
        });
        
        // No pending photo copy at start, so onDestroy deletes nothing unless a pick happens.
        this.photoUri = null;
        // Final reset: whatever setup did, the screen starts clean, which the mail button reads as
        // nothing to save.
        this.findViewById(R.id.btn_save).setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pick leaves temp3.jpg behind; it is deleted here whether or not Save used it, and only
        // when a pick set photoUri.
        if (this.photoUri != null) {
            //もし保存されずに残っているものがあれば削除しておく
            FileUtils.deleteFileIfExists(this.photoUri.getPath());
        }
    }

}
