package jp.valradex.api.code;

/**
 * 足し算区分コードクラスです。
 */
public class SumFlag {

	/**
	 * 足し算あり
	 */
	public static final Short EXSIST = 1;

	/**
	 * 足し算なし
	 */
	public static final Short NOT_EXSIST = 2;

}
