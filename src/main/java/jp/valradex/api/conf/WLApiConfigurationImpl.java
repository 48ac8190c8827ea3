/*
 * Holds API connection settings built from values passed in by ConfigurationBuilder combined with
 * the component's own XML file. For each setting, a passed value wins when non-empty (non-null for
 * the timeouts), and otherwise the file is used. Base URL and both timeouts are required and fail
 * build with ConfigurationException when absent from both sources, while the OAuth key, secret and
 * encryption key are taken without any check. The getters return what the last successful build
 * stored.
 */
package jp.valradex.api.conf;

import android.content.Context;

import jp.valradex.api.internal.util.WMUtility;
import jp.valradex.api.internal.xml.XMLObject;
import jp.valradex.api.internal.xml.XMLReader;

public class WLApiConfigurationImpl implements Configuration {

	/**
	 * APIのベースURLです。
	 */
	private String baseUrl;

	/**
	 * コンポーネント名です。
	 */
	private String componentName;

	/**
	 * クラス名です。
	 */
	private String componentClass;

	/**
	 * コンフィグパスです。
	 */
	private String componentConfigPath;

	/**
	 * 暗号鍵です。
	 */
	private String encryptKey;

	/**
	 * OAuthアクセストークンを自動更新するかの設定です。
	 */
	private boolean accessTokenUpdate;

	/**
	 * HTTP接続のタイムアウト時間です。
	 */
	private Integer httpConnectionTimeout;

	/**
	 * OAuthコンシューマーキーです。
	 */
	private String oAuthConsumerKey;

	/**
	 * OAuthコンシューマーキーシークレットです。
	 */
	private String oAuthConsumerSecret;

	/**
	 * HTTPレスポンスのタイムアウト時間です。
	 */
	private Integer httpReadTimeout;

	/**
	 * コンテキストです。
	 */
	private Context context;



	@Override
	public void build(
		String componentName,
		String componentConfigPath,
		String componentClass,
		Context context,
		String baseUrl,
		Integer httpConnectionTimeout,
		Integer httpReadTimeout,
		String oAuthConsumerKey,
		String oAuthConsumerSecret,
		String encryptKey)throws ConfigurationException {

		String updateFlg;

		XMLReader reader = new XMLReader();
		// The file is read even when every value is passed in, because the access_token_update
		// flag comes only from the file.
		XMLObject xmlObj = reader.read(componentConfigPath, context);

		// 更新フラグ
		updateFlg = xmlObj.getContent("access_token_update");

		// 未設定の場合チェック
		if (WMUtility.isEmpty(baseUrl)) {
			// 接続先URL
			baseUrl = xmlObj.getContent("baseurl");
			// Checked again after the fallback, so an empty file entry is rejected too, not just a
			// missing override.
			if (WMUtility.isEmpty(baseUrl)) {
				throw new ConfigurationException(WMUtility.makeMessage("%sが指定されていません。", "接続先URL"));
			}
		}

		// Null means not overridden; any explicit value, even zero, skips the file entirely.
		if (httpConnectionTimeout == null) {
			// HTTP接続のタイムアウト時間
			String stringVal = xmlObj.getContent("http_connect_timeout");
			if (WMUtility.isEmpty(stringVal)) {
				throw new ConfigurationException(WMUtility.makeMessage("%sが指定されていません。", "接続タイムアウト"));
			}
			try {
				// For example, a file value of 30000 becomes 30000, while 30s raises
				// NumberFormatException and is reported with the offending text.
				httpConnectionTimeout = Integer.valueOf(stringVal);
			} catch (NumberFormatException e) {
				throw new ConfigurationException(WMUtility.makeMessage("%sに数値以外が設定されています。値=%s", new String[]{"接続タイムアウト", stringVal}));
			}
		}

		if (httpReadTimeout == null) {
			// HTTPレスポンスのタイムアウト時間です。
			String stringVal = xmlObj.getContent("http_response_timeout");
			if (WMUtility.isEmpty(stringVal)) {
				throw new ConfigurationException(WMUtility.makeMessage("%sが指定されていません。", "応答タイムアウト"));
			}
			try {
				// Same rule as the connection timeout; neither value is range-checked, so zero or
				// negative numbers are accepted.
				httpReadTimeout = Integer.valueOf(stringVal);
			} catch (NumberFormatException e) {
				throw new ConfigurationException(WMUtility.makeMessage("%sに数値以外が設定されています。値=%s", new String[]{"応答タイムアウト", stringVal}));
			}
		}


		// Boolean.valueOf yields true only for true in any letter case, so a missing element or
		// other text such as yes leaves auto-update off.
		boolean accessTokenUpdateValue = false;
		if (updateFlg != null) {
			accessTokenUpdateValue = Boolean.valueOf(updateFlg);
		}
		// コンシューマキー
		String consumerKeyValue = oAuthConsumerKey;
		if (WMUtility.isEmpty(consumerKeyValue)) {
			consumerKeyValue = xmlObj.getContent("consumer_key");
		}
		// コンシューマシークレット
		String consumerSecretValue = oAuthConsumerSecret;
		if (WMUtility.isEmpty(consumerSecretValue)) {
			consumerSecretValue = xmlObj.getContent("consumer_secret");
		}
		// 暗号鍵取得
		String encryptKeyValue = encryptKey;
		if (WMUtility.isEmpty(encryptKeyValue)) {
			encryptKeyValue = xmlObj.getContent("encrypt_key");
		}


		// All fields are assigned together after every check has passed, so a
		// ConfigurationException leaves the previously built state in place.
		this.componentName = componentName;
		this.componentConfigPath = componentConfigPath;
		this.componentClass = componentClass;
		this.baseUrl = baseUrl;
		this.httpConnectionTimeout = httpConnectionTimeout;
		this.httpReadTimeout = httpReadTimeout;
		this.accessTokenUpdate = accessTokenUpdateValue;
		this.oAuthConsumerKey = consumerKeyValue;
		this.oAuthConsumerSecret = consumerSecretValue;
		this.context = context;
		this.encryptKey = encryptKeyValue;

	}

	/**
	 * APIのベースURLを取得します。
	 *
	 * @return
	 *         APIのベースURLです。
	 */
	public String getBaseUrl() {

		return this.baseUrl;
	}

	@Override
	public String getComponentClass() {

		return this.componentClass;
	}

	@Override
	public String getComponentConfigPath() {

		return this.componentConfigPath;
	}

	@Override
	public String getComponentName() {

		return this.componentName;
	}

	/**
	 * 現在保持しているコンテキストを取得します。<br>
	 *
	 * @return
	 *         Android SDKのコンテキストです。
	 */
	public Context getContext() {

		return context;
	}

	/**
	 * 暗号鍵を取得します。
	 *
	 * @return 暗号鍵
	 */
	public String getEncryptKey() {

		return this.encryptKey;
	}

	/**
	 * HTTP接続のタイムアウト時間を取得します。
	 *
	 * @return
	 *         HTTP接続のタイムアウト時間です。
	 */
	public Integer getHttpConnectionTimeout() {

		return httpConnectionTimeout;
	}

	/**
	 * HTTPレスポンスのタイムアウト時間を取得します。
	 *
	 * @return
	 *         レスポンスのタイムアウト時間です。
	 */
	public Integer getHttpReadTimeout() {

		return httpReadTimeout;
	}

	/**
	 * OAuthコンシューマーキーを取得します。
	 * @return
	 *         コンシューマーキーです。
	 */
	public String getoAuthConsumerKey() {

		return oAuthConsumerKey;
	}

	/**
	 * OAuthコンシューマーキーシークレットを取得します。
	 *
	 * @return
	 *         コンシューマーキーシークレットです。
	 */
	public String getoAuthConsumerSecret() {

		return oAuthConsumerSecret;
	}

	/**
	 * トークン自動更新設定を取得します。
	 *
	 * @return
	 *         トークン自動更新設定です。
	 */
	public boolean isAccessTokenUpdate() {

		return accessTokenUpdate;
	}

}
