package jp.valradex.api.internal.util;

/**
 * DevelopmentModeで利用する定数クラス 
 *
 */
public class DevelopmentConstants extends WMConstants {

	//XML
	/** タグ名（APIデータファイル情報） */
	public static final String TAG_NAME_API_DATA_FILE = "api_data_file";
	/** タグ名（シナリオ情報） */
	public static final String TAG_NAME_SCINARIO = "scinario";
	/** タグ名（レスポンスコード） */
	public static final String TAG_NAME_RESPONSE_CODE = "response_code";
	/** タグ名（レスポンスデータ） */
	public static final String TAG_NAME_RESPONSE_DATA = "response_data";

	/** タグアトリビュート名（シナリオ：API名） */
	public static final String TAG_ATTRIB_NAME_API_NAME = "api";
	/** タグアトリビュート名（レスポンスコード：インデックス） */
	public static final String TAG_ATTRIB_NAME_INDEX = "index";
	/** タグアトリビュート名（レスポンスデータ：ファイル名） */
	public static final String TAG_ATTRIB_NAME_FILE_NAME = "file";

	//レスポンスコード設定値
	/** エラーフラグ（レスポンスコードをエラーとする場合に設定） */
	public static final String ERROR_FLAG = "is_error";
	/** 設定値（false） */
	public static final String FALSE = "false";
	/** 設定値（true） */
	public static final String TRUE = "true";
	
	// API別設定値(312After用)
	/** 312 After 用設定値（EX1） */
	public static final String A312_EX1 = "312_ex1";
	/** 312 After 用設定値（EX2） */
	public static final String A312_EX2 = "312_ex2";

	// API別設定値(XX312用)
	/** XX312用設定値（EX1） */
	public static final String X312_EX1 = "ex312_ex1";
	/** XX312用設定値（EX2） */
	public static final String X312_EX2 = "ex312_ex2";
}
