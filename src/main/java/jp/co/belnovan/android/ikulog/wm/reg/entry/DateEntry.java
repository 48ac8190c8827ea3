package jp.co.belnovan.android.ikulog.wm.reg.entry;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日付選択データ Entry クラスです。
 *
 */
public final class DateEntry implements Serializable {

	/**
	 * ラベルです。
	 */
	public String label;
	/**
	 * 補足説明です。
	 */
	public String memo;
	/**
	 * 項目コードです。
	 */
	public String code;
	/**
	 * 項目名です。
	 */
	public String title;
	/**
	 * 補足説明メモです。
	 */
	public String comment;
	/**
	 * 日付です。
	 */
	public Calendar calendar;
	/**
	 * 件数です。
	 */
	public int count;
	/**
	 * インデックスです。
	 */
	public int index;
	/**
	 * ratio です。
	 */
	public float ratio;
	/**
	 * 選択かどうかです。
	 */
	public boolean selected;
	/**
	 * 選択可能かどうかです。
	 */
	public boolean enabled;

	public DateEntry ()
	{
		// Text fields start as empty strings rather than null, so callers can use them without
		// null checks.
		super ( );
		this.label = "";
		this.memo = "";
		this.code = "";
		this.title = "";
		this.comment = "";
		// Stays null until setDate is called, and formatDate returns null while it is null.
		this.calendar = null;
		this.count = 0;
		this.index = -1;
		this.ratio = 0.0f;
		this.selected = false;
		this.enabled = false;
	}

	/**
	 * 日付を文字列 ( テンプレートあり ) に変換します。
	 *
	 * @param template テンプレート
	 * @return 日付の文字列
	 */
	public final String formatDate ( String template )
	{
		// The Japanese locale fixes month and weekday names whatever the device locale is.
		return ( this.calendar != null ) ?
				new SimpleDateFormat ( template , Locale.JAPANESE ).format ( this.calendar
						.getTime ( ) ) :
				null;
	}

	/**
	 * 日付のみ設定します。
	 *
	 * @param yy 年
	 * @param mm 月
	 * @param dd 日
	 */
	public final void setDate ( int yy , int mm , int dd )
	{
		if ( this.calendar == null )
		{
			this.calendar = Calendar.getInstance ( );
		}

		// Calendar months are zero-based, so mm = 0 means January. Only the date fields are set;
		// the time of day keeps its previous value, or the current time for a new instance.
		this.calendar.set ( yy , mm , dd );
	}

}
