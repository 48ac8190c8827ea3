package jp.valradex.api.code;

/**
 * カテゴリコードクラスです。
 */
public class Category {

	/**
	 * ユーザ情報
	 */
	public static final Short USER_INFO = 1;

	/**
	 * リマインダメール通知設定
	 */
	public static final Short NOTICE_MAIL_SETTING = 4;

}
