/*
 * A serializable record for a child with a sick name and type, timestamped as a yyyy-MM-dd
 * HH:mm:ss string formatted with the Japanese locale.
 */
package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public final class TimedRecord implements Serializable {
	
	/**
	 * 記録日時（｛yyyy-MM-dd HH:mm:ss｝形式）
	 */
	public String timestamp;
	
	public int childId;

	public int id;
	
	public String sickName;
	
	public int sickType;
	
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPANESE);
	
	/**
	 * Returns null while timestamp is null; a timestamp that fails to parse returns the
	 * CalendarUtils.getNowTruncated(2) fallback instead.
	 */
	public final Calendar getTimestamp() {
		if (timestamp == null)
			return null;
		final Calendar calendar = CalendarUtils.getNowTruncated(2);
		try {
			calendar.setTime(dateFormat.parse(timestamp));
		} catch (Exception e) {
		}
		return calendar;
	}
	
	public final void setTimestamp(Calendar value) {
		timestamp = dateFormat.format(value.getTime());
	}
}
