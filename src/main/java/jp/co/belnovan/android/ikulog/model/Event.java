/*
 * A serializable event with prefecture and area codes and a recording time stored as a yyyy-MM-dd
 * HH:mm:ss string.
 */
package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public final class Event implements Serializable {
	
	public int prefecture;
	
	public int area;

	/**
	 * 記録日時（｛yyyy-MM-dd HH:mm:ss｝形式）
	 */
	public String date;

	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Returns null while date is null; a date that cannot be parsed returns the
	 * CalendarUtils.getNowTruncated(2) fallback instead.
	 */
	public final Calendar getDate() {
		if (date == null)
			return null;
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
