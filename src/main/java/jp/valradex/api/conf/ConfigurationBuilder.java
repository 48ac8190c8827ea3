/*
 * Builds the SDK's active Configuration from an XML settings file. The setters store app-side
 * overrides on the builder, and build chooses the target name from setTarget or else from the
 * file's target element. It then validates every component entry, finds the entry with that name,
 * asks that entry's class for its configuration class name, creates that class and hands it the
 * overrides, so setters only count if called before build. The last successful result goes into a
 * static field shared by all builders, which getInstance returns.
 */
package jp.valradex.api.conf;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.internal.util.WMUtility;
import jp.valradex.api.internal.xml.XMLObject;
import jp.valradex.api.internal.xml.XMLReader;

public class ConfigurationBuilder {

	/**
	 * Shared by all builder instances; null until a build finishes without throwing, and replaced
	 * by each later successful build.
	 */
	private static Configuration config = null;

	/**
	 * 接続先URLです。
	 */
	private String baseUrl;

	/**
	 * 暗号鍵です。
	 */
	private String encryptKey;

	/**
	 * HTTP接続のタイムアウト時間です。
	 */
	private Integer httpConnectionTimeout;

	/**
	 * HTTPレスポンスのタイムアウト時間です。
	 */
	private Integer httpReadTimeout;

	/**
	 * OAuthコンシューマーキーです。
	 */
	private String oAuthConsumerKey;

	/**
	 * OAuthコンシューマーキーシークレットです。
	 */
	private String oAuthConsumerSecret;

	/**
	 * ターゲット名です。
	 */
	private String targetName;

	/**
	 * コンストラクタです。
	 */
	public ConfigurationBuilder() {
	}

	/**
	 * コンポーネント属性情報をチェックします。
	 *
	 * @throws ConfigurationException
	 *         ConfigurationExceptionクラス
	 */
	private void checkAttributes(
		List<Map<String, String>> list) throws ConfigurationException {


		// Throws at the first entry missing any of name, config or class; the reported number is
		// the zero-based list index, so the first entry is reported as 0.
		int finCtr = 0;
		for (; finCtr < list.size(); finCtr++) {
			StringBuffer errBuf = new StringBuffer();
			Map<String, String> map = list.get(finCtr);
			if (WMUtility.isEmpty(map.get("name"))) {
				errBuf.append("モジュール名");
			}
			if (WMUtility.isEmpty(map.get("config"))) {
				if (errBuf.length() != 0) {
					errBuf.append(",");
				}
				errBuf.append("設定ファイル名");
			}
			if (WMUtility.isEmpty(map.get("class"))) {
				if (errBuf.length() != 0) {
					errBuf.append(",");
				}
				errBuf.append("クラス名");
			}

			if (errBuf.length() != 0) {
				errBuf.append("が設定されていません。（" + finCtr + "行目）");

				throw new ConfigurationException(errBuf.toString());
			}
		}
	}

	/**
	 * SDKの設定済みの設定を返します。<br>
	 * 事前にSDK設定ファイルが読み込まれている必要があります。<br>
	 * SDKの設定は{@link Configuration}のビルドが完了した時点で完了します。
	 *
	 * @return
	 *         SDKの設定クラスです。
	 */
	public static Configuration getInstance() {
		return config;
	}

	/**
	 * SDK設定ファイル（sdk.xml）からコンポーネントの設定を構築します。<br>
	 *
	 * @param context コンテキスト
	 *
	 * @return SDKで使用する設定値クラス
	 *
	 * @throws ConfigurationException
	 *         ConfigurationExceptionクラス
	 * @throws WatashiMoveException
	 *         WatashiMoveExceptionクラス
	 */
	public Configuration build(
		Context context) throws ConfigurationException, WatashiMoveException {

		return build("sdk.xml", context);
	}

	/**
	 * WatashiMoveのSDKで使用するコンポーネントの設定を構築します。
	 *
	 * @param resourceFilePath
	 *            資材に登録されているSDK設定ファイルのパスです。
	 * @param context
	 *            コンテキストインスタンスです。
	 *
	 * @return
	 *         SDKで使用する設定値クラスです。
	 * @throws ConfigurationException
	 *         ConfigurationExceptionクラス
	 * @throws WatashiMoveException
	 *         WatashiMoveExceptionクラス
	 */
	public Configuration build(
		String resourceFilePath, Context context)
			throws ConfigurationException, WatashiMoveException {

		// SDKコンフィグファイルを読み込む
		XMLReader reader = new XMLReader();

		// 使用するSDKの名前
		String name = targetName;

		Configuration configuration;
		// コンフィグオブジェクト取得
		try {
			XMLObject xmlObj = reader.read(resourceFilePath, context);

			// ターゲット指定されていない場合はコンフィグファイルから取得
			if (WMUtility.isEmpty(name)) {
				// コンフィグファイルからtarget要素取得
				name = xmlObj.getContent("target");
			}
			// Reached when neither setTarget nor the file's target element gave a non-empty name.
			if (WMUtility.isEmpty(name)) {
				throw new ConfigurationException("targetで値が指定されていません。");
			}

			// コンポーネント数分回して、ターゲット名に一致するコンポーネントを探す
			String className = "";
			String configPath = "";
			List<Map<String, String>> compList = xmlObj.getAttributesList("component");

			// Validation runs before matching, so a malformed entry fails the build even when it
			// is not the target.
			checkAttributes(compList);

			// Takes the first entry whose name matches; a mismatch on the last entry means there
			// was no match. With an empty list the loop never runs and className stays empty, so
			// Class.forName fails below and surfaces as a ConfigurationException.
			for (int i = 0; i < compList.size(); i++) {

				Map<String, String> map = compList.get(i);

				// モジュール名の一致の確認
				if (name.equals(map.get("name"))) {

					// 一致していればクラス名と設定ファイルパスを取得してブレーク
					className = map.get("class");
					configPath = map.get("config");
					break;
				} else {
					// 全部チェックしても見つからない場合
					if (i == compList.size() - 1) {
						throw new ConfigurationException(WMUtility.makeMessage("targetで指定した名称が不正です。target：%s", name));
					}
				}
			}

			// クラス名取得
			Class<?> clazz = Class.forName(className);

			// Invoked with a null receiver, so getConfigClassName must be a public static
			// no-argument method on the component class that returns the configuration class name.
			String configClassName = (String) clazz.getMethod("getConfigClassName").invoke(null);
			Class<?> configClass = Class.forName(configClassName);

			// コンフィグインスタンスを取得して設定値の取得
			configuration = ((Configuration) configClass.newInstance());
			configuration.build(name, configPath, className, context,
					baseUrl, httpConnectionTimeout, httpReadTimeout,
					oAuthConsumerKey, oAuthConsumerSecret, encryptKey);
		} catch (ClassNotFoundException e) {
			// An unknown class name is reported as a configuration error, while the other
			// reflection failures are wrapped as WatashiMoveException.
			throw new ConfigurationException(e);
		} catch (NoSuchMethodException e) {
			throw new WatashiMoveException(e);
		} catch (SecurityException e) {
			throw new WatashiMoveException(e);
		} catch (IllegalAccessException e) {
			throw new WatashiMoveException(e);
		} catch (IllegalArgumentException e) {
			throw new WatashiMoveException(e);
		} catch (InvocationTargetException e) {
			throw new WatashiMoveException(e);
		} catch (InstantiationException e) {
			throw new WatashiMoveException(e);
		}

		// Set only after the component's build succeeds, so a failed build keeps the previous
		// instance.
		config = configuration;
		return configuration;
	}

	/**
	 * 暗号鍵を設定します。
	 *
	 * @param encryptKey
	 *            登録する暗号鍵です。
	 */
	public void setEncryptKey(String encryptKey) {

		this.encryptKey = encryptKey;
	}

	/**
	 * HTTP接続のタイムアウト時間の設定をします。
	 *
	 * @param connectionTimeout
	 *         HTTP接続のタイムアウト時間です。
	 */
	public void setHttpConnectionTimeout(Integer connectionTimeout) {

		this.httpConnectionTimeout = connectionTimeout;
	}

	/**
	 * HTTPレスポンスのタイムアウト時間を設定します。
	 *
	 * @param timeout
	 *         レスポンスのタイムアウト時間です。
	 */
	public void setHttpReadTimeout(Integer timeout) {

		this.httpReadTimeout = timeout;
	}

	/**
	 * OAuthコンシューマーキーを設定します。
	 *
	 * @param consumerKey
	 *            コンシューマーキーです。
	 */
	public void setOAuthConsumerKey(String consumerKey) {

		this.oAuthConsumerKey = consumerKey;
	}

	/**
	 * OAuthコンシューマーキーシークレットを設定します。
	 *
	 * @param consumerSecret
	 *            コンシューマーキーシークレットです。
	 */
	public void setOAuthConsumerSecret(String consumerSecret) {

		this.oAuthConsumerSecret = consumerSecret;
	}

	/**
	 * アプリ側で設定するターゲット名を登録します。
	 *
	 * @param name
	 *            ターゲット名です。
	 */
	public void setTarget(String name) {

		// When non-empty, this overrides the file's target element.
		this.targetName = name;
	}

	/**
	 * WatashiMoveのAPIベースURLを上書き設定します。
	 *
	 * @param baseUrl
	 *            ベースURLです。
	 */
	public void setWMBaseUrl(String baseUrl) {

		// WLApiConfigurationImpl reads baseurl from its own file only when this value is empty.
		this.baseUrl = baseUrl;
	}
}
