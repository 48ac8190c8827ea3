package jp.valradex.api.code;

/**
 * ソート順コードクラスです。
 */
public class Sort {

	/**
	 * 昇順
	 */
	public static final Short ASC = 1;

	/**
	 * 降順
	 */
	public static final Short DESC = 2;

}
