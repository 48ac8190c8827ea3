/*
 * Holds the string names and fixed values shared by the API client. These cover configuration tag
 * names, default HTTP timeouts, endpoint paths relative to the base URL, OAuth 1.0 and xAuth
 * parameter names and values, and HTTP method names. It extends WMConstants, so references through
 * this class also reach the shared punctuation and component tag constants. The values are wire or
 * file names, so changing a string changes what is read from configuration or sent to the server.
 */
package jp.valradex.api.internal.util;

/**
 * WLApiで利用する定数クラス
 *
 */
public class WLApiConstants extends WMConstants {

	// ================================================================
	// 設定ファイル関連
	// ================================================================
	
	// 設定ファイルのタグ名称判別用

	/** タグ名（コンシューマーキー） */
	public static final String CONFIG_TAG_NAME_CONSUMER_KEY = "consumer_key";
	/** タグ名（コンシューマーシークレット） */
	public static final String CONFIG_TAG_NAME_CONSUMER_SECRET = "consumer_secret";
	/** タグ名（アクセストークン更新） */
	public static final String CONFIG_TAG_NAME_ACCESS_TOKEN_UPDATE = "access_token_update";
	/** タグ名（暗号化キー） */
	public static final String CONFIG_TAG_NAME_ENCRYPT_KEY = "encrypt_key";
	/** タグ名（接続先） */
	public static final String CONFIG_TAG_NAME_BASE_URL = "baseurl";
	/** タグ名（HTTP接続タイムアウト） */
	public static final String CONFIG_TAG_NAME_HTTP_CONNECT_TIMEOUT = "http_connect_timeout";
	/** タグ名（HTTPレスポンスタイムアウト） */
	public static final String CONFIG_TAG_NAME_HTTP_RESPONSE_TIMEOUT = "http_response_timeout";

	/**
	 * HTTPDefaultConnectionTimeout<br/>
	 * デフォルトの接続タイムアウト
	 */
	public static final Integer HTTP_DEFAULT_CONNECTION_TIMEOUT = 3000;
	/**
	 * HTTPDefaultReadTimeout<br/>
	 * デフォルトのレスポンスタイムアウト
	 */
	public static final Integer HTTP_DEFAULT_READ_TIMEOUT= 3000;

	
	// ================================================================
	// URLパス関連
	// ================================================================
	
	// API関連のパスは、BaseURLからの相対パスとする。
	
	/** PATH：OAuth系 */
	public static final String PATH_REQUEST_TOKEN = "oauth/get_request_token.php";
	/**
	 * Relative like every path here, so WMUtility.concatPath with a base URL yields base, one
	 * slash, then this path, whether or not the base ends in a slash.
	 */
	public static final String PATH_ACCESS_TOKEN = "oauth/get_access_token.php";
	/**
	 * Endpoint for the user authorization step of the OAuth 1.0 flow, between obtaining the
	 * request token and exchanging it for an access token.
	 */
	public static final String PATH_OAUTH_AUTHORIZE = "oauth/authorize.php";

	/** PATH：基本API系 */
	public static final String PATH_FUNCTION_ENABLE = "api/function_enable.php";
	/**
	 * The api/ endpoints below share the same prefix, so a base URL pointing at the server root is
	 * expected.
	 */
	public static final String PATH_HEALTH_CHECK_DATA = "api/healthcheckdata.php";
	public static final String PATH_MEASURE_COUNT = "api/measurecount.php";
	public static final String PATH_MEASURE_DATA = "api/measuredata.php";
	public static final String PATH_MEASURE_NEW_DATA = "api/measurenewdata.php";
	public static final String PATH_SESSION_INFO = "api/sessioninfo.php";
	public static final String PATH_USER_INFO = "api/userinfo.php";
	public static final String PATH_SERVICE_INFO = "api/service_info.php";
	public static final String PATH_SERVICE_BUY_GOOGLE = "api/service_buy_google.php";
	/**
	 * This one lives under sys_api/ rather than api/, so it does not share the prefix of its
	 * neighbours.
	 */
	public static final String PATH_CANCEL_LIST = "sys_api/cancel_list.php";
	public static final String PATH_VERSION_CHECK = "api/version_check.php";
	
	// ================================================================
	// OAuth関連
	// ================================================================
	/** OAuthのバージョン1.0 */
	public final static String OAUTH_VERSION_1 = "1.0";
	
	/** リダイレクト先APIログイン情報 */
	public static final String REDIRECT_API_LOGIN_INFO = "redirectApiLoginInfo";
	/** コンシューマーキー */
	public static final String OAUTH_CONSUMER_KEY = "oauth_consumer_key";
	/** コンシューマー名称 */
	public static final String OAUTH_CONSUMER_NAME = "consumer_name";
	/** X_AUTH_MODEの設定値（クライアント認証） */
	public final static String CLIENT_AUTH = "client_auth";
	/** トークンシークレット */
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";
	/** セッションハンドル */
	public static final String OAUTH_SESSION_HANDLE = "oauth_session_handle";
	/** ニックネーム*/
	public static final String NICKNAME = "nickname";
	/** deviceオブジェクト */
	public static final String DEVICE = "device";
	
	/**
	 * These four names match the only methods allowed by the COMMON_002 message in
	 * MessageConstants.
	 */
	public static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";
	public static final String HTTP_METHOD_PUT = "PUT";
	public static final String HTTP_METHOD_DELETE = "DELETE";

	/** xAuthのモード */
	public final static String X_AUTH_MODE = "x_auth_mode";
	/** 文字コード */
	public final static String CHARACTER_CODE = "UTF-8";
	/** xAuthのパスワード */
	public final static String X_AUTH_PASSWORD = "x_auth_password";
	/** xAuthのユーザー名 */
	public final static String X_AUTH_USERNAME = "x_auth_username";
	/** リクエスト元ID */
	public final static String X_OAUTH_REQUESTOR_ID = "x_auth_requestor_id";
	/**
	 * This is the Java Cryptography Architecture algorithm name, the form accepted by
	 * javax.crypto.Mac.getInstance. It differs from HMAC_SHA1 below, which is the protocol value.
	 */
	public final static String HMACSHA1 = "HmacSHA1";
	/** SERVER_AUTHの設定値 */
	public final static String SERVER_AUTH = "server_auth";	

	
	/**
	 * Standard HTTP header name. In OAuth 1.0 the signed oauth_* parameters may be carried in this
	 * header.
	 */
	public final static String HTTP_HEADER_AUTHORIZATION = "Authorization";

	/** ローカルのコールバック - ex.) 「oob」 */
	public final static String OAUTH_CALLBACK = "oauth_callback";
	/** コールバック確認 */
	public final static String OAUTH_CALLBACK_CONFIRMED = "oauth_callback_confirmed";
	/** リクエストトークン */
	public final static String OAUTH_TOKEN = "oauth_token";
	/** ver 1.0を指定 */
	public final static String OAUTH_VERSION = "oauth_version";
	/** 認証時に取得した認証コード */
	public final static String OAUTH_VERIFIER = "oauth_verifier";
	/** コールバックのデフォルト値 */
	public final static String OAUTH_CALLBACK_DEFAULT = "oob";
	/** 有効期限 */
	public final static String OAUTH_EXPIRES_IN = "oauth_expires_in";
	/**
	 * This is a separate key from OAUTH_EXPIRES_IN above. The two strings differ and are not
	 * interchangeable.
	 */
	public final static String OAUTH_AUTHORIZATION_EXPIRES_IN = "oauth_authorization_expires_in";
	
	/**
	 * OAuth 1.0 protocol parameter names. The signature is computed over the request including the
	 * method, timestamp and nonce, so each request needs a fresh timestamp and nonce.
	 */
	public final static String OAUTH_SIGNATURE = "oauth_signature";
	public final static String OAUTH_SIGNATURE_METHOD = "oauth_signature_method";
	public final static String OAUTH_TIMESTAMP = "oauth_timestamp";
	public final static String OAUTH_NONCE = "oauth_nonce";
	
	/**
	 * This is the value sent as oauth_signature_method. It is spelled with a hyphen as OAuth 1.0
	 * requires, unlike the Java algorithm name HMACSHA1.
	 */
	public final static String HMAC_SHA1 = "HMAC-SHA1";
	
	/**
	 * A plain long factor of 1000, declared long so arithmetic with it is done in long.
	 */
	public final static long TIMESTAMP_FOR_SECOND = 1000;
	
	/**
	 * Expiry text for access tokens, the counterpart of the session-handle message below. It is
	 * kept verbatim, including case and the space.
	 */
	public final static String ACCESS_TOKEN_EXPIRATION = "Token Expired";

	/** セッションハンドルを使用した場合の期限切れエラー */
	public final static String OAUTH_SESSION_HANDLE_EXPIRATION = "Permission Denied";

	
	/**
	 * Matches the errinfo property that Jackson derives from ErrorInfoData's
	 * getErrinfo/setErrinfo.
	 */
	public static final String ERRINFO = "errinfo";

}
