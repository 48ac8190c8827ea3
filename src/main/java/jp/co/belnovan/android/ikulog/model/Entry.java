/*
 * One entry in a Summary, with times, text fields, and count, rating and score arrays; the owning
 * Summary is fixed at construction.
 */
package jp.co.belnovan.android.ikulog.model;

import java.util.Calendar;

public final class Entry {

	/**
	 * エントリーが所属する Summary オブジェクト
	 */
	final Summary owner;
	
	public String label;

	public Calendar startTime;

	public Calendar endTime;

	public String kind;

	public String title;

	public int priority;

	public int[] counts;

	public int[] ratings;

	public int[] scores;

	public String source;

	public String note;

	public String tag;

	public String subject;

	public String detail;

	public String comment;

	public String url;

	public String place;

	public String photo;

	public String text;

	/**
	 * 初期値は -1
	 */
	public int startIndex;

	/**
	 * 初期値は -1
	 */
	public int endIndex;

	/**
	 * コンストラクタです。
	 *
	 * @param owner
	 */
	public Entry(Summary owner) {
		this.owner = owner;
		startIndex = -1;
		endIndex = -1;
		// Priority also starts at -1, like the two index fields.
		priority = -1;
	}
}
