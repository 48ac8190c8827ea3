/*
 * Shows three consecutive days of body temperature data: the date and daily maximum for each day,
 * plus a line graph of entries from AppState.twoDaysAgo to AppState.endOfTomorrow. Swipes and the
 * previous/next buttons shift both bounds by one day, then rebuild everything through updateView.
 * The window lives in shared AppState calendars, so moving it here changes it for all code reading
 * them. Under a GraphTabFragment parent this fragment becomes the parent's single changeListener,
 * replacing whatever a sibling tab set.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.options.BodyTemperature;
import jp.co.belnovan.android.ikulog.parts.GraphFeverView;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public class FeverGraphFragment extends ImageCropFragment {

    private ViewFlipper flipper;

    /**
     * Entries last loaded by updateView for the current window; the same list is handed to the
     * graph view.
     */
    private List<BaseEntry> records;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_graph_fever, container, false);

        final GestureDetector detector = new GestureDetector(f().getApplicationContext(), gestureListener);
        flipper = (ViewFlipper) root.findViewById(R.id.vf_graph);
        // Returning true consumes every touch, so gestures reach only the detector built on
        // gestureListener.
        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Only btn_date_pre goes back a day; any other view sharing this listener, here
                // btn_date_next, moves forward.
                if (v.getId() == R.id.btn_date_pre) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
            }
        };
        root.findViewById(R.id.btn_date_pre).setOnClickListener(listener);
        root.findViewById(R.id.btn_date_next).setOnClickListener(listener);

        updateView(root);
        // Parent data-change notices now call updateView on S; a fragment created later under the
        // same parent overwrites this assignment.
        android.support.v4.app.j parentFragment = F;
        if (parentFragment instanceof GraphTabFragment) {
            ((GraphTabFragment) parentFragment).changeListener = new DataChangeListener() {
                @Override
                public final void onDataChanged() {
                    updateView(S);
                }
            };
        }
       return root;
    }

    @Override
    protected final void onSwipeRight() {
        flipper.setOutAnimation(f(), R.anim.right_out);
        flipper.setInAnimation(f(), R.anim.left_in);
        flipper.showPrevious();

        AppState.twoDaysAgo.add(Calendar.DATE, -1);
        AppState.endOfTomorrow.add(Calendar.DATE, -1);
        updateView(S);
    }

    @Override
    protected final void onSwipeLeft() {
        flipper.setOutAnimation(f(), R.anim.left_out);
        flipper.setInAnimation(f(), R.anim.right_in);
        flipper.showNext();

        AppState.twoDaysAgo.add(Calendar.DATE, 1);
        AppState.endOfTomorrow.add(Calendar.DATE, 1);
        updateView(S);
    }


    /**
     * v must contain every id looked up below, so it has to be the inflated fragment_graph_fever
     * root or S.
     */
    protected final void updateView(View v) {
        // Works on a clone because add() mutates the Calendar and AppState.twoDaysAgo must stay
        // put.
        Calendar dateCal = (Calendar) AppState.twoDaysAgo.clone();
        TextView tv = (TextView) v.findViewById(R.id.txt_year1);
        tv.setText(CalendarUtils.formatDate(dateCal, CalendarUtils.yearFormat));
        tv = (TextView) v.findViewById(R.id.txt_date1);
        tv.setText(CalendarUtils.formatDateWithWeekday(f(), dateCal, false));

        dateCal.add(Calendar.DATE, 1);
        tv = (TextView) v.findViewById(R.id.txt_year2);
        tv.setText(CalendarUtils.formatDate(dateCal, CalendarUtils.yearFormat));
        tv = (TextView) v.findViewById(R.id.txt_date2);
        tv.setText(CalendarUtils.formatDateWithWeekday(f(), dateCal, false));

        dateCal.add(Calendar.DATE, 1);
        tv = (TextView) v.findViewById(R.id.txt_year3);
        tv.setText(CalendarUtils.formatDate(dateCal, CalendarUtils.yearFormat));
        tv = (TextView) v.findViewById(R.id.txt_date3);
        tv.setText(CalendarUtils.formatDateWithWeekday(f(), dateCal, false));

        // Each day's maximum is requested with one Calendar as both range bounds; with twoDaysAgo
        // on the 10th the three queries ask for the 10th, 11th and 12th.
        int[] degreeArr = { 0, 0, 0 };
        dateCal = (Calendar) AppState.twoDaysAgo.clone();
        degreeArr[0] = SickNoteDatabase.getInstance().getMaxValue(AppState.getSelectedChildId(), dateCal, dateCal);
        dateCal.add(Calendar.DATE, 1);
        degreeArr[1] = SickNoteDatabase.getInstance().getMaxValue(AppState.getSelectedChildId(), dateCal, dateCal);
        dateCal.add(Calendar.DATE, 1);
        degreeArr[2] = SickNoteDatabase.getInstance().getMaxValue(AppState.getSelectedChildId(), dateCal, dateCal);
        // A maximum of 0 or less is shown as a blank with only the Celsius sign, never as a
        // formatted temperature.
        if (degreeArr[0] > 0) {
            tv = (TextView) v.findViewById(R.id.txt_degree_day1);
            tv.setText(Html.fromHtml(BodyTemperature.formatTemperature(degreeArr[0])));
        } else {
            tv = (TextView) v.findViewById(R.id.txt_degree_day1);
            tv.setText("  \u2103");
        }
        if (degreeArr[1] > 0) {
            tv = (TextView) v.findViewById(R.id.txt_degree_day2);
            tv.setText(Html.fromHtml(BodyTemperature.formatTemperature(degreeArr[1])));
        } else {
            tv = (TextView) v.findViewById(R.id.txt_degree_day2);
            tv.setText("  \u2103");
        }
        if (degreeArr[2] > 0) {
            tv = (TextView) v.findViewById(R.id.txt_degree_day3);
            tv.setText(Html.fromHtml(BodyTemperature.formatTemperature(degreeArr[2])));
        } else {
            tv = (TextView) v.findViewById(R.id.txt_degree_day3);
            tv.setText("  \u2103");
        }

        // Graph entries are fetched once for the whole window, not per labelled day.
        records = SickNoteDatabase.getInstance().getSealData(AppState.getSelectedChildId(), 1,
                AppState.twoDaysAgo, AppState.endOfTomorrow);
        GraphFeverView graph = (GraphFeverView) v.findViewById(R.id.view_line_graph);

        BaseEntry leftEntry = null;
        BaseEntry rightEntry = null;
        // For a non-empty list, leftEntry is requested one day before the first record's date and,
        // if that returns null, two days before. rightEntry does the same after the last record. A
        // null or empty list leaves both null.
        if (records != null && records.size() > 0) {
            Calendar left = records.get(0).getDateCalendar();
            left.add(Calendar.DATE, -1);
            leftEntry = SickNoteDatabase.getInstance()
                    .getLatestSealData(AppState.getSelectedChildId(), left);
            if (leftEntry == null) {
            	left.add(Calendar.DATE, -1);
            	leftEntry = SickNoteDatabase.getInstance()
            			.getLatestSealData(AppState.getSelectedChildId(), left);
            }

            Calendar right = records.get(records.size() - 1).getDateCalendar();
            right.add(Calendar.DATE, 1);
            rightEntry = SickNoteDatabase.getInstance()
                    .getLatestSealData(AppState.getSelectedChildId(), right);
            if (rightEntry == null) {
            	right.add(Calendar.DATE, 1);
            	rightEntry = SickNoteDatabase.getInstance()
            			.getLatestSealData(AppState.getSelectedChildId(), right);
            }
        }
        // startDate and endDate get the shared AppState calendars themselves, so a later swipe
        // also changes what the graph view holds.
        graph.entries = records;
        graph.startDate = AppState.twoDaysAgo;
        graph.endDate = AppState.endOfTomorrow;
        graph.leftEntry = leftEntry;
        graph.rightEntry = rightEntry;
        graph.invalidate();
    }
}
