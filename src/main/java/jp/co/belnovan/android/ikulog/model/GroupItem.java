/*
 * One item of a Group, with text fields, a rank, value and count arrays, and start, end and
 * reminder times; its Group is fixed at construction.
 */
package jp.co.belnovan.android.ikulog.model;

import java.util.Calendar;

public final class GroupItem {
	
	/**
	 * 所属する Group オブジェクト
	 */
	final Group group;
	
	public int id;
	
	public String category;
	
	public String title;
	
	public String place;

	public String memo;
	
	public int rank;
	
	public String tag;
	
	public int[] values;
	
	public int[] counts;
	
	public Calendar start;
	
	public Calendar end;
	
	public Calendar reminder;

	/**
	 * 初期値は -1
	 */
	public int startIndex;

	/**
	 * 初期値は -1
	 */
	public int endIndex;

	/**
	 * 初期値は -1
	 */
	public int period;

	/**
	 * 初期値は -1
	 */
	public int offset;

	/**
	 * コンストラクタです。
	 *
	 * @param group
	 */
	public GroupItem(Group group) {
		this.group = group;
		this.id = -1;
		this.startIndex = -1;
		this.endIndex = -1;
		this.period = -1;
		this.offset = -1;
		// id and rank also start at -1, like the four documented fields.
		this.rank = -1;
	}
}
