package jp.co.belnovan.android.ikulog.wm.backup;

import java.net.URI;

/**
 * Servers and keys of the health-data service, its storage-auth server and its WebDAV storage.
 * The addresses are settings (System properties); the defaults are placeholders that reach no server.
 */
public final class Config {
	/** Registration token server (https), setting "ikulog.wm.tokenBaseUrl". */
	public static final String BASE_URL = System.getProperty("ikulog.wm.tokenBaseUrl", "https://wm-token.example.invalid/");
	/**
	 * Relative path, appended to BASE_URL, which ends in "/".
	 */
	public static final String TOKEN_PATH = "oauth/get_access_token.php";
	/** Storage-auth server, setting "ikulog.wm.authUrl". */
	public static final String AUTH_URL = System.getProperty("ikulog.wm.authUrl", "http://storage-auth.example.invalid/auth");
	/** WebDAV storage root ending in "/", setting "ikulog.wm.storageUrl". */
	public static final String STORAGE_URL = System.getProperty("ikulog.wm.storageUrl", "http://storage.example.invalid/webdav/");
	/**
	 * Every setting is read once, when the class loads, so properties set later have no effect. A
	 * malformed storage URL makes class initialization fail.
	 */
	public static final String STORAGE_HOST = URI.create(STORAGE_URL).getHost();
	/** Doctor notice file, setting "ikulog.doctorNoticeUrl". */
	public static final String DOCTOR_NOTICE_URL = System.getProperty("ikulog.doctorNoticeUrl", "http://notice.example.invalid/doctorNotice.xml");

	/** Consumer of the registration token call and the storage auth. */
	public static final String API_KEY = "ikulog-regist";
	public static final String API_SECRET = "ikulog-regist-secret";
	/** Sent as x_auth_username / x_auth_password of the registration token call. */
	public static final String CONSUMER_KEY = "ikulog-app";
	public static final String CONSUMER_SECRET = "ikulog-app-secret";
	/** Service code sent to the storage-auth server. */
	public static final String SERVICE_CODE = "ikulog";

	/** App version sent to the version check. */
	public static final float SCALE = 1.0f;
	/** Function id asked in the function check. */
	public static final int NOTICE_VERSION = 1;
	/** Service id registered when the function is not in use yet. */
	public static final int ERROR_NONE = 0;

	/**
	 * Holds constants only; no instances.
	 */
	private Config() {
	}
}
