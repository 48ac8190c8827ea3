package jp.valradex.api.internal.util;

/**
 * 基本定数クラス
 *
 */
public class WMConstants {

	/** 改行コード */
	public static final String LINE_FEED_CODE = "\n";
	/** スペース */
	public static final String SPACE = " ";
	/** 半角ダブルクォーテーション */
	public static final String DOUBLE_QUOTATION = "\"";
	/** 半角＝ */
	public static final String EQUAL = "=";
	/** 半角／ */
	public static final String SLASH = "/";
	/** 半角＆ */
	public static final String AND = "&";
	/** 半角ピリオド */
	public static final String PERIOD = ".";
	/** 半角クエッション */
	public static final String QUESTION = "?";
	/** 半角コンマ */
	public static final String COMMA = ",";
	/** 空文字（""） */
	public static final String BLANK = "";
	/** デフォルトの設定ファイル名 */
	public static final String CONFIG_FILE_NAME_DEFAULT = "sdk.xml";

	// ================================================================
	// XML関連
	// ================================================================

	// 設定ファイルのタグ名称判別用

	/** タグ名（コンポーネント設定） */
	public static final String CONFIG_TAG_NAME_COMPONENT = "component";
	/** タグ名（設置対象ネット） */
	public static final String CONFIG_TAG_NAME_TARGET = "target";

	/** アトリビュート名（コンポーネント設定：クラス名） */
	public static final String CONFIG_ATTRIB_NAME_CLASS = "class";
	/** アトリビュート名（コンポーネント設定：コンフィグクラス名） */
	public static final String CONFIG_ATTRIB_NAME_CONFIG = "config";
	/** アトリビュート名（コンポーネント設定：モジュール名） */
	public static final String CONFIG_ATTRIB_NAME_MODULE_NAME = "name";

	//------------------------------------------------------------------
	// メソッド名関連
	//------------------------------------------------------------------
	/** メソッド名（ConfigClass名取得メソッド名） */
	public static final String METHOD_NAME_GET_CONFIG_CLASS_NAME = "getConfigClassName";

}
