/*
 * Reports bad SDK configuration, either as a message or by wrapping the exception that caused it.
 */
package jp.valradex.api.conf;

import jp.valradex.api.WatashiMoveException;

/**
 * SDKの設定が正しくない場合の例外クラスです。
 */
public class ConfigurationException extends WatashiMoveException {

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}
}
