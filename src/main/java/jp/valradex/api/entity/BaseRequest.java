/*
 * Turns a request object's own fields into string name/value pairs by reflection. Each non-static
 * field declared on the runtime subclass is read through its public getter. It is keyed by its
 * @JsonProperty value, or by the field name when there is no annotation.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import jp.valradex.api.WatashiMoveException;

public class BaseRequest {
	/**
	 * 単語のサブストリング内で最初の文字を大文字に変換するメソッド
	 * 
	 * @param str 変換対象の文字列
	 * @return 変換後の文字列
	 */
	private String capitalize(String str) {
		// Null and empty strings come back unchanged; otherwise only the first character is
		// title-cased, e.g. healthid becomes Healthid.
		if ((str != null) && (str.length() != 0)) {
			StringBuffer buffer = new StringBuffer(str.length());
			buffer.append(Character.toTitleCase(str.charAt(0)));
			buffer.append(str.substring(1));
			str = buffer.toString();
		}
		return str;
	}
	/**
	 * リクエストパラメータ(名前と値)を収めたHashtableを生成するメソッド
	 * 
	 * @return  リクエストパラメータ
	 */
	public Hashtable<String,String> makeParameter() throws WatashiMoveException {
		Hashtable<String,String> parameters = new Hashtable<String,String>();
		// getDeclaredFields covers only the runtime class itself, not its superclasses, and
		// returns fields in no guaranteed order.
		for (Field field : this.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			String fieldName = field.getName();
			String keyName   = fieldName;
			JsonProperty property = field.getAnnotation(JsonProperty.class);
			if (property != null) {
				keyName = property.value();
			}
			Object value;
			try {
				// Example: functionId yields getFunctionId. A missing or non-public getter
				// surfaces as WatashiMoveException.
				String methodName = "get" + this.capitalize(field.getName());
				value = this.getClass().getMethod(methodName).invoke(this);
			} catch (NoSuchMethodException e) {
				throw new WatashiMoveException(e);
			} catch (IllegalAccessException e) {
				throw new WatashiMoveException(e);
			} catch (InvocationTargetException e) {
				throw new WatashiMoveException(e);
			}
			// Null values are skipped because Hashtable rejects them, so unset fields are absent
			// rather than empty.
			if (value != null) {
				parameters.put(keyName, String.valueOf(value));
			}
		}
		return parameters;
	}
}
