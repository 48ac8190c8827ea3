package jp.valradex.api.internal.util;

/**
 * メッセージ定数クラス
 *
 */
public class MessageConstants {

	/** %sの文字置換用文字列 */
	public static final String REPLACE_STRING = "%s";
	
	//-----------------------------------------------
	// 共通エラーメッセージ
	//-----------------------------------------------
	/** 01:[COMMON-001]必須チェック */
	public static final String COMMON_001 = "%sに値が設定されていません。";
	/** 02:[COMMON-002]対象メソッド */
	public static final String COMMON_002 = "GET,POST,PUT,DELETE以外のメソッド種別が指定されています。method：%s";

	//-----------------------------------------------
	// コンフィグファイルエラーメッセージ
	//-----------------------------------------------
	/** 01:[CONFIG-001]API設定情報存在 */
	public static final String CONFIG_001 = "APIごとの設定情報がありません。";
	/** 02:[CONFIG-002]API名 */
	public static final String CONFIG_002 = "API名が設定されていません。（%s行目）";
	/** 03:[CONFIG-003]API名不正 */
	public static final String CONFIG_003 = "API名が重複しています。API名=%s";
	/** 04:[CONFIG-004]インデックス */
	public static final String CONFIG_004 = "index属性に数値以外が設定されています。API名=%s, index=%s";
	/** 05:[CONFIG-005]API-データファイル識別 */
	public static final String CONFIG_005 = "APIデータファイル情報が設定されていません。API名=%s";
	/** 06:[CONFIG-006]API-データファイル名 */
	public static final String CONFIG_006 = "APIデータファイル名が設定されていません。API名=%s,（%s行目）";
	/** 07:[CONFIG-007]API-データファイル数＞index */
	public static final String CONFIG_007 = "APIデータファイル数を超える値がindexに指定されています。API名=%s, APIデータファイル数=%s, index属性=%s";
	/** 08:[CONFIG-008]タグ存在 */
	public static final String CONFIG_008 = "指定されたタグが複数存在します。タグ名=%s";
	/** 09:[CONFIG-009]API存在 */
	public static final String CONFIG_009 = "指定したAPI名がファイル上に存在しません。API名=%s";
	/** 10:[CONFIG-010]レスポンスコード識別 */
	public static final String CONFIG_010 = "HTTPレスポンスコードが設定されていません。";
	/** 11:[CONFIG-011]レスポンスデータ識別 */
	public static final String CONFIG_011 = "レスポンスデータが設定されていません。";
	/** 12:[CONFIG-012]設置対象ネット */
	public static final String CONFIG_012 = "targetで値が指定されていません。";
	/** 13:[CONFIG-013]設置対象キーネット */
	public static final String CONFIG_013 = "targetで指定した名称が不正です。target：%s";
	/** 14:[CONFIG-014]設置値ネット */
	public static final String CONFIG_014 = "%sが指定されていません。";
	/** 15:[CONFIG-015]設置値数値ネット */
	public static final String CONFIG_015 = "%sに数値以外が設定されています。値=%s";
	
}
