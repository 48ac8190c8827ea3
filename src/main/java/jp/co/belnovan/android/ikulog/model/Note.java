/*
 * A serializable height and weight note for a child on one day, stored as a yyyy-MM-dd string.
 */
package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public final class Note implements Serializable {
	
	public int id;
	
	public int childId = 0;
	
	/**
	 * 日付（｛yyyy-MM-dd｝形式）
	 */
	public String date = "";
	
	public int height = 0;
	
	public int weight = 0;
	
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * A date that fails to parse, including the initial value, returns the
	 * CalendarUtils.getNowTruncated(2) fallback.
	 */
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
