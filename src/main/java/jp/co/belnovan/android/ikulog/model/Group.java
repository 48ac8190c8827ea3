/*
 * Holds one date and its list of GroupItem objects.
 */
package jp.co.belnovan.android.ikulog.model;

import java.util.Calendar;
import java.util.List;

public final class Group {
	
	public List<GroupItem> items;
	
	public Calendar date;

}
