/*
 * A serializable record of one day for a child, holding the day as a string that getDate and
 * setDate convert to and from a Calendar.
 */
package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public final class DailyRecord implements Serializable {
	
	/**
	 * 日付（｛yyyy-MM-dd 00:00:00｝形式）
	 */
	public String date;
	
	public int childId;

	public int id;

	public String note;
	
	/**
	 * The 00:00:00 part is literal text, so every formatted date reads as midnight and parsing
	 * needs that exact text.
	 */
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

	public final Calendar getDate() {
		final Calendar calendar = CalendarUtils.getNowTruncated(2);
		try {
			calendar.setTime(dateFormat.parse(date));
		} catch (Exception e) {
		}
		return calendar;
	}

	public final void setDate(Calendar value) {
		date = dateFormat.format(value.getTime());
	}
}
