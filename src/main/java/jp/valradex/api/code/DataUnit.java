package jp.valradex.api.code;

/**
 * データ単位コードクラスです。
 */
public class DataUnit {

	/**
	 * 時間あたり
	 */
	public static final Short PER_HOUR = 1;

	/**
	 * 日あたり
	 */
	public static final Short PER_DAY = 2;

}
