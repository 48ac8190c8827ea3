package jp.valradex.api.code;

/**
 * 項目コードクラスです。
 */
public class Item {

	/**
	 * プロフィール
	 */
	public static final Short PROFILE = 1;

	/**
	 * 身体情報
	 */
	public static final Short BODY_INFO = 4;

	/**
	 * 使っている機器
	 */
	public static final Short USE_DEVICE_INFO = 8;

	/**
	 * ユーザータイプ
	 */
	public static final Short USER_TYPE = 16;

	/**
	 * 目標
	 */
	public static final Short GOAL_INFO = 32;

	/**
	 * 参加日
	 */
	public static final Short JOIN_DATE = 64;

	/**
	 * その他の情報
	 */
	public static final Short OTHER_INFO = 128;

}
