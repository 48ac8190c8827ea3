/*
 * Lists the entries of one month for the selected child, one line per entry showing its month-day
 * and extra label. The month is the shared Calendar AppState.reference. Swipes on the flipper, the
 * previous/next buttons and a year-month dialog all change that object in place, then call refresh
 * to reload the list and set RESULT_OK. The result starts as RESULT_CANCELED, so the caller sees
 * OK only after the month was changed. The save button is hidden and the cancel button becomes a
 * close button.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public class MonthSickActivity extends ImagePickerActivity {

    /** View Flipper */
    private ViewFlipper flipper;

    /**
     * Rebuilds the title and the list from the database on each call, replacing the adapter, so it
     * must run after every change to AppState.reference.
     */
    final void refresh() {
        ((TextView)findViewById(R.id.txt_year_month)).setText(CalendarUtils.formatDate(
                AppState.reference, CalendarUtils.yearMonthFormat));

        final SickNoteDatabase db = SickNoteDatabase.getInstance();
        final List<BaseEntry> seals = db.getSealDataForMonth(AppState.getSelectedChildId(),
                AppState.reference);

        final List<String> listItems = new ArrayList<String>();
        for (BaseEntry s : seals) {
            Calendar date = s.getDateCalendar();
            CalendarUtils.formatDate(date, CalendarUtils.monthDayFormat);
            // Each row is the month-day text, two spaces, then the entry's extra label.
            listItems.add(CalendarUtils.formatDate(date, CalendarUtils.monthDayFormat)
                    + "  " + s.getExtraLabel());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_month_sick, listItems);
        ((ListView)findViewById(R.id.lv_month_sick)).setAdapter(adapter);
    }

    @Override
    protected final String getScreenName() {
        return "主な病気画面";
    }

    @Override
    protected final void onSwipeLeft() {
        final Calendar month = AppState.reference;
        // This changes the shared AppState.reference object in place, so other screens see
        // the new month. That is why RESULT_OK is set afterwards. A left swipe goes back one
        // month.
        month.add(Calendar.MONTH, -1);
        // Animations are set before showNext so the transition uses them; a left swipe slides in
        // from the left.
        flipper.setOutAnimation(MonthSickActivity.this, R.anim.right_out);
        flipper.setInAnimation(MonthSickActivity.this, R.anim.left_in);
        // The flipper only animates; the content shown always comes from the refresh call that
        // follows.
        flipper.showNext();
        refresh();
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected final void onSwipeRight() {
        final Calendar month = AppState.reference;
        // A right swipe moves forward one month. Calendar.add carries the year, so from December
        // it moves to January of the next year.
        month.add(Calendar.MONTH, 1);
        flipper.setOutAnimation(MonthSickActivity.this, R.anim.left_out);
        flipper.setInAnimation(MonthSickActivity.this, R.anim.right_in);
        // showPrevious pairs with the right-hand animations, the mirror of onSwipeLeft.
        flipper.showPrevious();
        refresh();
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_sick);

        ((TextView)findViewById(R.id.txt_title)).setText(R.string.month_sick);
        // Stays the result unless a month change later replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        // ジェスチャーイベント
        final GestureDetector gd = new GestureDetector(getApplicationContext(), gestureListener);
        flipper = (ViewFlipper)this.findViewById(R.id.vf_calendar);
        // 上記のOnGestureListenerの設定のみではonTouchイベントを補足できないので
        // OnTouchListenerを別途設定します
        flipper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is passed to the detector and consumed, so the flipper receives the
                // full gesture for swipe detection.
                gd.onTouchEvent(event);
                return true;
            }
        });

        // 「前へ」「次へ」ボタン
        OnClickListener monthButtonListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any view other than the previous button moves forward, so only these two buttons
                // should share this listener.
                if (v.getId() == R.id.btn_date_pre) {
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
            }
        };

        // クリック時のイベント
        findViewById(R.id.btn_date_pre).setOnClickListener(monthButtonListener);
        findViewById(R.id.btn_date_next).setOnClickListener(monthButtonListener);
        findViewById(R.id.txt_year_month).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MonthSickActivity.this);
                final DatePicker datePicker = (DatePicker)LayoutInflater.from(MonthSickActivity.this).inflate(
                        R.layout.date_picker_spinner, null);
                // DatePicker and Calendar both count months from zero, so the values pass through
                // unchanged.
                datePicker.updateDate(
                        AppState.reference.get(Calendar.YEAR),
                        AppState.reference.get(Calendar.MONTH),
                        AppState.reference.get(Calendar.DAY_OF_MONTH));

                // Looks up the platform's own "day" id to hide the day spinner and leave only year
                // and month. If no such view is found, the day stays visible but is ignored on OK.
                View day = datePicker.findViewById(
                        Resources.getSystem().getIdentifier("day", "id", "android"));
                if (day != null) {
                    day.setVisibility(View.GONE);
                }
                dialog.setView(datePicker)
                        .setTitle("年月選択")
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 年と月を設定し、データを再取得する。
                                        AppState.reference.set(
                                                datePicker.getYear(),
                                                datePicker.getMonth(), 1);
                                        refresh();
                                        setResult(RESULT_OK);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .create()
                                .show();
            }
        });

        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.btn_cancel)).setText(R.string.close);

        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fills the list for the month already held in AppState.reference when the screen opens.
        refresh();
    }
}
