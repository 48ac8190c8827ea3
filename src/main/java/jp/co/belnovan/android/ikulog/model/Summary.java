/*
 * Settings and flags together with Entry lists for morning, evening and night; limit and maxCount
 * default to 10.
 */
package jp.co.belnovan.android.ikulog.model;

import java.util.Calendar;
import java.util.List;

public final class Summary {
	
	public boolean enabled = false;
	
	public int limit = 10;

	public boolean hasAlarm = false;

	public int maxCount = 10;

	public Calendar date;

	public List<Entry> morning;

	public List<Entry> evening;

	public List<Entry> night;

}
