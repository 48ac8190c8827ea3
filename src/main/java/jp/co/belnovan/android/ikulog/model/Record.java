/*
 * A serializable child profile with nickname, sex, illness and allergy fields and a yyyy-MM-dd
 * date string.
 */
package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public final class Record implements Serializable {
	
	/**
	 * 日付（｛yyyy-MM-dd｝形式）
	 */
	public String date;
	
	public String allergyOther;

	public String nickname;

	public String specialSick;

	public int childId = 0;

	public int sex = 0;

	public int commonSick = 0;

	public int allergy = 0;

	public int allergy2 = 0;

	public String commonSickOther;
	
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public Record() {
		// Seeds date from CalendarUtils.getNowTruncated(5), so a new Record starts with a date
		// string that getDate can parse.
		setDate(CalendarUtils.getNowTruncated(5));
	}

	public final Calendar getDate() {
		// If date was later set to text that cannot be parsed, the swallowed exception leaves this
		// getNowTruncated(2) fallback, which uses a different argument than the constructor.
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
