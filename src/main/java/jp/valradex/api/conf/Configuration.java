package jp.valradex.api.conf;

import android.content.Context;

/**
 * WMコンポーネントごとに作成する設定クラスが実装するインターフェースです。
 *
 */
public interface Configuration {

	/**
	 * 指定したコンポーネントの設定ファイルを読み込みます。
	 *
	 * @param componentName		設定ファイルに記述されるコンポーネントの名称
	 * @param configPath		設定ファイルのパス
	 * @param componentClass	設定ファイルに記述されるコンポーネントに対応するAPIクラス
	 * @param context			コンテキスト
	 * @param baseUrl			SDK設定で上書きするAPIのベースURL
	 * @param httpConnectionTimeout
	 * 							SDK設定で上書きするHTTPコネクションのタイムアウト値
	 * @param httpReadTimeout	SDK設定で上書きするHTTPのレスポンスタイムアウト値
	 * @param oAuthConsumerKey	SDK設定で上書きするOAuthコンシューマーのキー値
	 * @param oAuthConsumerSecret
	 * 							SDK設定で上書きするOAuthコンシューマーのシークレット値
	 * @param encryptKey		SDK設定で上書きするOAuthアクセストークンの暗号鍵
	 *
	 * @throws ConfigurationException
	 *         ConfigurationExceptionクラス
	 */
	void build(
		String componentName,
		String configPath,
		String componentClass,
		Context context,
		String baseUrl,
		Integer httpConnectionTimeout,
		Integer httpReadTimeout,
		String oAuthConsumerKey,
		String oAuthConsumerSecret,
		String encryptKey) throws ConfigurationException;

	/**
	 * 設定ファイルに記述されたコンポーネントに対応するAPIクラスを返します。
	 *
	 * @return	設定ファイルに記述されたコンポーネントに対応するAPIクラス
	 */
	String getComponentClass();

	/**
	 * 設定ファイルのパスを返します。
	 *
	 * @return	設定ファイルのパス
	 */
	String getComponentConfigPath();

	/**
	 * 設定ファイルに記述されたコンポーネントの名称を返します。
	 *
	 * @return	設定ファイルに記述されたコンポーネントの名称
	 */
	String getComponentName();

}
