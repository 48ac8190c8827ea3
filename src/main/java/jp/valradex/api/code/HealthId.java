package jp.valradex.api.code;

/**
 * ヘルスIDコードクラスです。
 */
public class HealthId {

	/**
	 * 健康チェック
	 */
	public static final Short HEALTH_CHECK = 1;

	/**
	 * 生活スタイル
	 */
	public static final Short LIFE_STYLE = 2;

}
