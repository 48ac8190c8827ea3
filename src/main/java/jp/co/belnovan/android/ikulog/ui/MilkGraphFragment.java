/*
 * onCreateView decodes the label bitmap, collects the seven GraphView bars from column 0 of
 * defaultIds, draws the week, and hooks bindWeekData to the parent's change listener when F is a
 * GraphTabFragment. Swipes reach the flipper through a GestureDetector, and the previous/next date
 * buttons call the same handlers. Each handler animates the flipper, shifts AppState.milkWeekStart
 * and redraws. The week is kept in AppState rather than in the fragment, so the handlers change it
 * in place and bindWeekData reads it back.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.parts.GraphView;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/**
 * Weekly milk graph: seven bars from AppState.milkWeekStart onward, with per-day bottle totals,
 * per-day nursing minutes and counts, and daily averages; swiping moves the shown week by seven
 * days.
 */
public class MilkGraphFragment extends ImageCropFragment {

	/**
	 * Filled in onCreateView in defaultIds row order. bindWeekData reads indexes 0 to 6, so it
	 * must be filled first.
	 */
	private List<GraphView> graphViews = new ArrayList<GraphView>();

	/**
	 * The same bitmap is given to all seven bars as their top image.
	 */
	private Bitmap labelBitmap;

	private ViewFlipper flipper;

	// text id
	private final int[][] defaultIds = {
		    {R.id.l_sun, R.id.txt_sun, R.id.txt_n_sun_right, R.id.txt_n_sun_left, R.id.txt_n_sun_sum},
		    {R.id.l_mon, R.id.txt_mon, R.id.txt_n_mon_right, R.id.txt_n_mon_left, R.id.txt_n_mon_sum},
		    {R.id.l_tue, R.id.txt_tue, R.id.txt_n_tue_right, R.id.txt_n_tue_left, R.id.txt_n_tue_sum},
		    {R.id.l_wed, R.id.txt_wed, R.id.txt_n_wed_right, R.id.txt_n_wed_left, R.id.txt_n_wed_sum},
		    {R.id.l_thu, R.id.txt_thu, R.id.txt_n_thu_right, R.id.txt_n_thu_left, R.id.txt_n_thu_sum},
		    {R.id.l_fri, R.id.txt_fri, R.id.txt_n_fri_right, R.id.txt_n_fri_left, R.id.txt_n_fri_sum},
		    {R.id.l_sta, R.id.txt_sta, R.id.txt_n_sta_right, R.id.txt_n_sta_left, R.id.txt_n_sta_sum}
		};

	/**
	 * Reads seven days starting at AppState.milkWeekStart and refills every label and bar; runs on
	 * create, on every swipe and on data change.
	 */
	private void bindWeekData(final View view) {
		// maxAmount becomes the shared bar scale. The other four are running totals that feed the
		// two averages shown below the bars.
		int milkVolume = 0;
        int milkDays = 0;
        int nurseMinutes = 0;
        int nurseDays = 0;
        int maxAmount = 0;
		
		List<GraphView> graphViews = this.graphViews;
		int[][] defaultIds = this.defaultIds;
		// Cloned so that stepping through the days leaves AppState.milkWeekStart untouched,
		// because the header still needs the original start.
		Calendar currentDate = (Calendar)AppState.milkWeekStart.clone();
		int[] amounts = new int[7];
		for (int i = 0; i < 7; i++) {
			int amountTxtId = defaultIds[i][1];
			// Passing the same date as both bounds makes each call cover a single day.
			int amount = SickNoteDatabase.getInstance().getSumValue(
					AppState.getSelectedChildId(), currentDate, currentDate);
			// Column 1 of each row holds the day label; the bottle amount itself is drawn only by
			// the bar.
			TextView dateText = (TextView) view.findViewById(amountTxtId);
			String displayDate = CalendarUtils.formatDayLabel(f(), currentDate);
			dateText.setText(displayDate);
			amounts[i] = amount;
			// maxAmount starts at 0, so a week with no entries gives every bar maxAmount 0 and
			// amount 0.
			if (maxAmount < amounts[i]) {
				maxAmount = amounts[i];
			}
			// milk_ave(ミルク日平均)
			if (amounts[i] != 0) {				// xxx計算式的には「0の時は除く」だが、要検証
				milkVolume = milkVolume + amounts[i];
                milkDays++;
			}
			// nurese_ave(母乳日平均)
			int txt_n_right = defaultIds[i][2];
			int txt_n_left = defaultIds[i][3];
			int txt_n_sum = defaultIds[i][4];
			MilkDayStats sealSummary = SickNoteDatabase.getInstance()
                    .getMilkDayStats(AppState.getSelectedChildId(), currentDate, currentDate);

			String right;
			String left;
			String sum;
			// A side with no feeds gets a bare newline instead of the two-line text. For example,
			// 15 minutes over 3 feeds reads 15分 on one line and 3回 on the next.
			if (sealSummary.rightCount == 0)
				right = "\n";
			else
				right = String.format("%d分\n%d回", sealSummary.rightMinutes, sealSummary.rightCount);
			if (sealSummary.leftCount == 0)
				left = "\n";
			else
				left = String.format("%d分\n%d回", sealSummary.leftMinutes, sealSummary.leftCount);
			if (sealSummary.sumCount == 0)
				sum = "\n";
			else
				sum = String.format("%d分\n%d回", sealSummary.sumMinutes, sealSummary.sumCount);
			((TextView) view.findViewById(txt_n_right)).setText(right);
			((TextView) view.findViewById(txt_n_left)).setText(left);
			((TextView) view.findViewById(txt_n_sum)).setText(sum);

			// Nursing days are counted by minutes, not by feed count, so a day with feeds but 0
			// minutes stays out of the average.
			if (sealSummary.sumMinutes != 0) {
				nurseMinutes = nurseMinutes + sealSummary.sumMinutes;
				nurseDays++;
			}
			// Adding to DAY_OF_MONTH rolls over into the next month or year as needed.
			currentDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Steps back one day so currentDate is the seventh day, which ends the header range.
		currentDate.add(Calendar.DAY_OF_MONTH, -1);

        // milk_ave
        int milkAvg = milkVolume;
        // Integer division truncates, so 250 ml over 3 days shows 83ml. With no qualifying days,
        // the raw sum of 0 is shown.
        if (milkDays != 0)
            milkAvg = milkVolume / milkDays;
        // nurse_ave
        int nurseAvg = nurseMinutes;
        if (nurseDays != 0)
            nurseAvg = nurseMinutes / nurseDays;

		// Bars get their values only after the first loop, because every bar must be scaled
		// against the whole week's maxAmount.
		for (int i = 0; i < 7; i++) {
            GraphView graphView = graphViews.get(i);
            int amount = amounts[i];
            Bitmap topImage = labelBitmap;
            graphView.maxAmount = maxAmount;
            graphView.amount = amount;
            graphView.topImage = topImage;
			graphViews.get(i).invalidate();
		}
		

		((TextView) view.findViewById(R.id.txt_year1)).setText(
				CalendarUtils.formatDate(AppState.milkWeekStart, CalendarUtils.yearFormat));
		// The range runs from milkWeekStart's month-day to the seventh day's month-day. The year
		// label comes from the week start alone.
		String date1 = "";
		date1 += CalendarUtils.formatDate(AppState.milkWeekStart, CalendarUtils.monthDayFormat) + " - ";
		date1 += CalendarUtils.formatDate(currentDate, CalendarUtils.monthDayFormat);
		((TextView) view.findViewById(R.id.txt_date1)).setText(date1);

		((TextView) view.findViewById(R.id.txt_milk_ave)).setText(milkAvg+"ml");
		((TextView) view.findViewById(R.id.txt_nurse_ave)).setText(nurseAvg+"分");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_graph_milk, container, false);

		// Decoded again on every onCreateView.
		labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bk_label_d);

		final GestureDetector detector = new GestureDetector(f().getApplicationContext(), gestureListener);
		flipper = (ViewFlipper)view.findViewById(R.id.vf_graph);
		flipper.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning true consumes each event, so the flipper's own onTouchEvent is not
				// invoked.
				return true;
			}
		}); 

		View.OnClickListener dateClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any view other than btn_date_pre moves forward, so this listener only works as
				// intended on the two date buttons.
				if(v.getId() == R.id.btn_date_pre){
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
			}
		};
		view.findViewById(R.id.btn_date_pre).setOnClickListener(dateClickListener);
		view.findViewById(R.id.btn_date_next).setOnClickListener(dateClickListener);


		// 初期化
		graphViews.clear();
		int[][] defaultIds = this.defaultIds;
		// The list was just cleared, so it holds exactly these seven bars even when the view is
		// created again.
		for (int i = 0; i < 7; i++) {
			graphViews.add((GraphView) view.findViewById(defaultIds[i][0]));
		}

		// Must run after graphViews is filled, since bindWeekData calls graphViews.get(i).
		bindWeekData(view);
		
		// データ変更リスナ設定
		Fragment parentFragment = F;
		if(parentFragment instanceof GraphTabFragment){
			GraphTabFragment tabFragment = (GraphTabFragment) parentFragment;
			// Replaces whatever changeListener the parent held. SleepGraphFragment writes the same
			// field, so only the fragment whose onCreateView ran last is notified.
			tabFragment.changeListener = new DataChangeListener() {
				
				@Override
				public void onDataChanged() {
					bindWeekData(S);
				}
			};
		}
		
		return view;
	}

	@Override
	protected final void onSwipeRight() {
		// The flipper change only animates. The week actually moves through the milkWeekStart
		// change and the rebind that follow.
		flipper.setOutAnimation(f(), R.anim.right_out);
		flipper.setInAnimation(f(), R.anim.left_in);
		flipper.showPrevious();
		// Mutates the shared Calendar in place, so every holder of this instance sees the earlier
		// week.
		AppState.milkWeekStart.add(Calendar.DAY_OF_MONTH, -7);
		bindWeekData(S);
	}

	@Override
	protected final void onSwipeLeft() {
		flipper.setOutAnimation(f(), R.anim.left_out);
		flipper.setInAnimation(f(), R.anim.right_in);
		flipper.showNext();
		// Moves the shared week start seven days later, then redraws.
		AppState.milkWeekStart.add(Calendar.DAY_OF_MONTH, 7);
		bindWeekData(S);
	}


	
}
