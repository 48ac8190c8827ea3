/*
 * Development-mode configuration that reads the component's own XML file and keeps the scenario
 * map that DevelopmentApiConfigurationFactory parses from it, along with the name, path, class and
 * context passed in. The base URL, timeouts, OAuth values and encryption key given to build are
 * not used.
 */
package jp.valradex.api.conf;

import android.content.Context;

import java.util.Map;

import jp.valradex.api.internal.dev.DevelopmentApiConfigurationFactory;
import jp.valradex.api.internal.dev.Scinario;
import jp.valradex.api.internal.xml.XMLObject;
import jp.valradex.api.internal.xml.XMLReader;

/**
 * 開発者向けAPI設定クラスです。
 */
public class DevelopmentApiConfigurationImpl implements Configuration {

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
	 * シナリオです。
	 */
	private Map<String, Scinario> scinario;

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
		String encryptKey) throws ConfigurationException {

		XMLReader reader = new XMLReader();
		XMLObject obj = reader.read(componentConfigPath, context);

		DevelopmentApiConfigurationFactory factory = new DevelopmentApiConfigurationFactory();
		// The factory returns a separate instance, and only its scenario map is copied into this
		// one.
		DevelopmentApiConfigurationImpl configuration = factory.parseDevelopmentApiConfiguration(obj);

		// Fields are set only after reading and parsing have returned, so if either throws, this
		// object keeps its earlier values.
		this.componentName = componentName;
		this.componentConfigPath = componentConfigPath;
		this.componentClass = componentClass;
		this.scinario = configuration.getScinario();
		this.context = context;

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
	 * コンテキストを返します。
	 * @return context コンテキスト
	 */
	public Context getContext() {

		return context;
	}


	/**
	 * シナリオマップを返します。
	 *
	 * @return シナリオマップ
	 */
	public Map<String, Scinario> getScinario() {

		// Null until build or setScinario assigns it.
		return this.scinario;
	}

	/**
	 * シナリオマップを設定します。
	 *
	 * @param scinario セットするシナリオマップ
	 */
	public void setScinario(Map<String, Scinario> scinario) {

		this.scinario = scinario;
	}
}
