package jp.valradex.api.code;

/**
 * データタイプコードクラスです。
 */
public class DataType {

	/**
	 * 自動
	 */
	public static final Short AUTOMATIC = 1;

	/**
	 * 手動
	 */
	public static final Short MANUAL = 2;

	/**
	 * 自動、手動の両方
	 */
	public static final Short ALL = 3;

}
