/*
 * A serializable entry with a kind, title, note, count, id, and start and end times kept as
 * strings. The Calendar setters format through one shared yyyy-MM-dd HH:mm:ss formatter, and
 * getDateCalendar parses the start time back. getKindLabel looks up a title for the kind through
 * SealResources, and subclasses may override the three extra-text methods.
 */
package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.SealResources;

public class BaseEntry implements Serializable {
	
	protected int kind;

	protected String title;
	
	/**
	 * 開始時刻（"yyyy-MM-dd HH:mm:ss" 形式）
	 */
	protected String date;
	
	/**
	 * 終了時刻（"yyyy-MM-dd HH:mm:ss" 形式）
	 */
	protected String endDate;
	
	protected String note;
	
	protected int id;

	protected int count;

	public int rank;

	public int priority;

	public String label;
	
	/**
	 * Shared by all instances; it formats the values given to the Calendar setters and parses date
	 * in getDateCalendar.
	 */
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public final int getId() {
		return id;
	}
	
	public final void setId(int value) {
		id = value;
	}
	
	public final void setDate(String value) {
		date = value;
	}
	
	public final void setDate(Calendar value) {
		date = dateFormat.format(value.getTime());
	}
	
	public final int getKind() {
		return kind;
	}

	public final void setKind(int value) {
		kind = value;
	}
	
	public final void setEndDate(String date) {
		this.endDate = date;
	}
	
	public final void setEndDate(Calendar value) {
		this.endDate = dateFormat.format(value.getTime());
	}

	public final int getCount() {
		return count;
	}
	
	public final void setCount(int value) {
		count = value;
	}

	public final void setTitle(String value) {
		title = value;
	}
	
	public final String getDate() {
		return date;
	}
	
	public final void setNote(String value) {
		note = value;
	}
	
	/**
	 * Starts from CalendarUtils.getNowTruncated(5) and overwrites it with the parsed start time.
	 * If date is null or malformed, the exception is swallowed and that fallback calendar is
	 * returned instead.
	 */
	public final Calendar getDateCalendar() {
		final Calendar calendar = CalendarUtils.getNowTruncated(5);
		try {
			calendar.setTime(dateFormat.parse(date));
		} catch (Exception e) {
		}
		return calendar;
	}
	
	public final String getEndDate() {
		return endDate;
	}
		
	public final String getTitle() {
		return title;
	}

	public final String getNote() {
		return note;
	}

	/**
	 * Whether the detail text is HTML from getExtraText. Subclasses override this and the two
	 * getExtra methods. The base class reports plain text and no extra text.
	 */
	public boolean hasHtmlText() {
		return false;
	}
	
	public String getExtraText() {
		return null;
	}
	
	public final String getKindLabel() {
		return SealResources.getSealTitle(kind);
	}

	public String getExtraLabel() {
		return null;
	}
}
