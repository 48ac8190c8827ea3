/*
 * Draws a week of sleep as seven GraphSleepView columns starting at AppState.weekStart.
 * bindSleepData loads the week's SickPeriod records plus the first record of the following day.
 * buildSegments splits records that cross midnight, sorts them, keeps those inside the week and
 * trims or drops overlaps. The per-day loop then turns the surviving segments into second offsets
 * and daily totals. Swipes, the two date buttons and the parent GraphTabFragment's change listener
 * all redraw, with the first two moving AppState.weekStart by seven days first.
 */
package jp.co.belnovan.android.ikulog.ui;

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
import java.util.Collections;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.parts.GraphSleepView;
import jp.co.belnovan.android.ikulog.parts.SleepSegment;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public class SleepGraphFragment extends ImageCropFragment {

	/**
	 * Filled in onCreateView from column 0 of defaultIds. Index i is the column for the i-th day
	 * after weekStart.
	 */
	private List<GraphSleepView> sleepViews = new ArrayList<GraphSleepView>();

	private ViewFlipper flipper;

	// text id
	private final int[][] defaultIds = {
		{R.id.l_sun, R.id.txt_sun, R.id.txt_sun_sum},
		{R.id.l_mon, R.id.txt_mon, R.id.txt_mon_sum},
		{R.id.l_tue, R.id.txt_tue, R.id.txt_tue_sum},
		{R.id.l_wed, R.id.txt_wed, R.id.txt_wed_sum},
		{R.id.l_thu, R.id.txt_thu, R.id.txt_thu_sum},
		{R.id.l_fri, R.id.txt_fri, R.id.txt_fri_sum},
		{R.id.l_sta, R.id.txt_sta, R.id.txt_sta_sum}
	};

	/**
	 * The result depends on AppState.weekStart as well as on the argument. Same-day records are
	 * kept and their split-out day, hour and minute fields are filled in place.
	 */
	private static List<SickPeriod> buildSegments(List<SickPeriod> periods) {
		final List<SickPeriod> segments = new ArrayList<SickPeriod>();

        // まず0時、24時をまたぐ睡眠記録を２つに分割する
		for (SickPeriod rawSegment : periods) {
			final int rawStartDay = rawSegment.start.get(Calendar.DAY_OF_MONTH);
			final int rawStartHour = rawSegment.start.get(Calendar.HOUR_OF_DAY);
			final int rawStartMinute = rawSegment.start.get(Calendar.MINUTE);
			final int rawEndDay = rawSegment.end.get(Calendar.DAY_OF_MONTH);   
            final int rawEndHour = rawSegment.end.get(Calendar.HOUR_OF_DAY);
			final int rawEndMinute = rawSegment.end.get(Calendar.MINUTE);      
			// Start and end share a day of month, so the record is kept whole with its fields
			// copied from its own Calendars.
			if (rawStartDay == rawEndDay) {
				rawSegment.startDay = rawStartDay;
				rawSegment.startHour = rawStartHour;
				rawSegment.startMinute = rawStartMinute;
				rawSegment.endDay = rawEndDay;
				rawSegment.endHour = rawEndHour;
				rawSegment.endMinute = rawEndMinute;
				segments.add(rawSegment);
			} else {
                // 0時をまたいでいる場合
				SickPeriod sleepSegmentEnd = new SickPeriod();
				sleepSegmentEnd.start = (Calendar) rawSegment.start.clone();
				sleepSegmentEnd.end = (Calendar) rawSegment.start.clone();
				CalendarUtils.setTimeToEndOfDay(sleepSegmentEnd.end);
				sleepSegmentEnd.startDay = rawStartDay;
				sleepSegmentEnd.startHour = rawStartHour;
				sleepSegmentEnd.startMinute = rawStartMinute;
				sleepSegmentEnd.endDay = rawStartDay;
				// endHour 24 with minute 0 makes the later arithmetic give 24*60*60 = 86400
				// seconds, a full day's end.
				sleepSegmentEnd.endHour = 24;
				sleepSegmentEnd.endMinute = 0;
				segments.add(sleepSegmentEnd);

				SickPeriod sleepSegmentStart = new SickPeriod();
				sleepSegmentStart.start = (Calendar) rawSegment.end.clone();
				CalendarUtils.setTimeToStartOfDay(sleepSegmentStart.start);
				sleepSegmentStart.end = (Calendar) rawSegment.end.clone();
				sleepSegmentStart.startDay = rawEndDay;
				sleepSegmentStart.startHour = 0;
				sleepSegmentStart.startMinute = 0;
				sleepSegmentStart.endDay = rawEndDay;
				sleepSegmentStart.endHour = rawEndHour;
				sleepSegmentStart.endMinute = rawEndMinute;
				segments.add(sleepSegmentStart);
			}
		}
		// Sorting by start, then end, lets the trim below compare each segment only with the last
		// one kept.
		Collections.sort(segments, new SleepSegmentComparator());

		final List<SickPeriod> ret = new ArrayList<SickPeriod>();
		// 前に存在する睡眠と時間帯が被りその期間に含まれているものは表示しない
		SickPeriod last = null;
		
		// The window runs from weekStart to six days later. A negative CalendarUtils.daysBetween
		// result on either check skips the segment.
		Calendar startDate = (Calendar)AppState.weekStart.clone();
		Calendar endDate = (Calendar)startDate.clone();
		endDate.add(Calendar.DATE, 6);
		for (SickPeriod segment : segments) {
			if(CalendarUtils.daysBetween(segment.start, startDate) < 0) continue;
			if(CalendarUtils.daysBetween(endDate, segment.start) < 0) continue;
			// Trimming happens only when the start Calendars are equal. For example, two records
			// both starting at 01:00 and ending at 02:00 and 03:00: the second becomes
			// 02:00–03:00. If both end at 02:00, the second becomes zero-length and is dropped
			// below.
			if (last != null && last.start.equals(segment.start)) {
				if ((segment.startHour < last.endHour) || (segment.startHour == last.endHour && segment.startMinute < last.endMinute)) {
					segment.startHour = last.endHour;
					segment.startMinute = last.endMinute;
				}
			}
			// Zero-length and reversed segments are skipped and never become last.
			if (segment.endHour == segment.startHour && segment.endMinute == segment.startMinute) {
                // 開始時刻と終了時刻がまったく同じものはつくらない。
				continue;
			} else if(segment.endHour < segment.startHour){
                continue;
            } else if (segment.endHour == segment.startHour && segment.endMinute < segment.startMinute){
                continue;
            }
			ret.add(segment);
			last = segment;
		}
		return ret;
	}

	/**
	 * Needs sleepViews to hold seven views, which onCreateView fills before the first call.
	 */
	private void bindSleepData(View view) {		
		// まず対象天からの睡眠記録データを読み込む
		Calendar currentDate = (Calendar) AppState.weekStart.clone();
		List<SickPeriod> sickPeriods = new ArrayList<SickPeriod>();
		Calendar startDate = (Calendar) currentDate.clone();
		Calendar endDate = (Calendar) startDate.clone();
		endDate.add(Calendar.DATE, 6);
		sickPeriods.addAll(SickNoteDatabase.getInstance().getSickPeriods(
				AppState.getSelectedChildId(), startDate, endDate));
		// もっとも近い次の日からの記録も読み込む
		Calendar startDateNext = (Calendar)endDate.clone();
		// The day after the week; only the first record returned for it is added.
		startDateNext.add(Calendar.DATE, 1);
		Calendar endDateNext = (Calendar)startDateNext.clone();
		List<SickPeriod> nextPeriods = SickNoteDatabase
				.getInstance().getSickPeriods(AppState.getSelectedChildId(),
						startDateNext, endDateNext);
		if (!nextPeriods.isEmpty()) {
			sickPeriods.add(nextPeriods.get(0));
		}
		List<SickPeriod> segments = buildSegments(sickPeriods);

		// index carries over between days. Segments are consumed in sorted order, and each day
		// takes the run whose endDay matches its day of month.
		int index = 0;
		for (int i = 0; i < 7; i++) {
			Calendar currentDay = (Calendar) currentDate.clone();
			currentDay.add(Calendar.DATE, i);
			int day = currentDay.get(Calendar.DATE);
			
			sleepViews.get(i).segments.clear();

			int total = 0;
			for (; index < segments.size(); index++) {
				SickPeriod segment = segments.get(index);
				// A segment ending on another day stops this day's run and waits for a later
				// column.
				if (segment.endDay != day){
					break;
				}
				// Seconds since midnight: 22:30 gives (22*60+30)*60 = 81000, and 24:00 gives
				// 86400.
				int segmentStart = (segment.startHour * 60 + segment.startMinute) * 60;
				int segmentEnd = (segment.endHour * 60 + segment.endMinute) * 60;
				SleepSegment sleepSegment = new SleepSegment(sleepViews.get(i), (byte) 0);
				sleepSegment.start = segmentStart;
				sleepSegment.end = segmentEnd;
				sleepViews.get(i).segments.add(sleepSegment);
				// total is in seconds; for example, 22:30–24:00 adds 5400.
				total += segmentEnd - segmentStart;
			}
			
			String hourText = "";
			if(total > 0){
				// 5400 seconds shows 1時間 and then 30分, with minutes padded to two digits. A day
				// with no sleep shows an empty string.
				hourText = String.format("%d時間\n%02d分", total/60/60, total/60%60);
			}
			((TextView) view.findViewById(defaultIds[i][1])).setText(
					CalendarUtils.formatDayLabel(f(), currentDay));
			((TextView) view.findViewById(defaultIds[i][2])).setText(hourText);

			sleepViews.get(i).invalidate();
		}

		// The seventh day of the week, computed on a clone so weekStart itself is not moved.
		Calendar currentDate2 = (Calendar) AppState.weekStart.clone();
		currentDate2.add(Calendar.DATE, 6);
		((TextView) view.findViewById(R.id.txt_year1)).setText(CalendarUtils.formatDate(currentDate, CalendarUtils.yearFormat));
		String date1 = "";
		date1 += CalendarUtils.formatDate(AppState.weekStart, CalendarUtils.monthDayFormat) + " - ";
		date1 += CalendarUtils.formatDate(currentDate2, CalendarUtils.monthDayFormat);
		((TextView) view.findViewById(R.id.txt_date1)).setText(date1);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_graph_sleep, container, false);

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
				// Any view other than btn_date_pre moves forward.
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
		sleepViews.clear();
		int[][] defaultIds = this.defaultIds;
		// Cleared just above, so the list holds only this view's seven columns.
		for (int i = 0; i < 7; i++) {
			sleepViews.add((GraphSleepView) view.findViewById(defaultIds[i][0]));
		}

		// Must run after sleepViews is filled, since bindSleepData reads sleepViews.get(i).
		bindSleepData(view);
		
		// データ変更リスナ設定
		Fragment parentFragment = F;
		if(parentFragment instanceof GraphTabFragment){
			GraphTabFragment tabFragment = (GraphTabFragment) parentFragment;
			// Writes the same changeListener field that MilkGraphFragment sets, so only the
			// fragment created last receives onDataChanged.
			tabFragment.changeListener = new DataChangeListener() {
				
				@Override
				public void onDataChanged() {
					bindSleepData(S);
				}
			};
		}
		
		return view;
	}

	@Override
	protected final void onSwipeRight() {
		flipper.setOutAnimation(f(), R.anim.right_out);
		flipper.setInAnimation(f(), R.anim.left_in);
		flipper.showPrevious();
		// Mutates the shared Calendar in place, moving the week seven days earlier for every
		// reader of AppState.weekStart.
		AppState.weekStart.add(Calendar.DAY_OF_MONTH, -7);
		bindSleepData(S);
	}

	@Override
	protected final void onSwipeLeft() {
		flipper.setOutAnimation(f(), R.anim.left_out);
		flipper.setInAnimation(f(), R.anim.right_in);
		flipper.showNext();
		// Moves the shared week start seven days later, then redraws.
		AppState.weekStart.add(Calendar.DAY_OF_MONTH, 7);
		bindSleepData(S);
	}
	


}
