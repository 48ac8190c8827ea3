/*
 * Converts Java objects to JSON strings and JSON strings back to typed objects using Jackson's
 * ObjectMapper. Each method builds and configures its own mapper, so the two methods share no
 * state and need no call order. encode leaves out null-valued properties. parse skips JSON
 * properties with no matching field but still fails when a value cannot be converted. Jackson
 * exceptions from either method reach the caller wrapped in WatashiMoveException.
 */
package jp.valradex.api.internal.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import jp.valradex.api.WatashiMoveException;

/**
 * JSONのパースを行う。<br/>
 * ObjectMapperのラッパークラス
 */
public class JSONParser {

	/**
	 * POJOをJSONへ変換する。<br/>
	 * nullのフィールドはJSONから除外される。
	 * 
	 * @param object
	 * @return JSON文字列
	 * @throws WatashiMoveException
	 */
	public String encode(Object object) throws WatashiMoveException{
		// A fresh mapper per call keeps the inclusion setting below local to this call, and
		// nothing is cached between calls.
		ObjectMapper objectMapper = new ObjectMapper();

		// For example, an object with id=1 and name=null encodes as {"id":1} rather than
		// {"id":1,"name":null}.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

		try {
			return objectMapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			// Callers only ever see WatashiMoveException here, with the Jackson exception passed
			// to it.
			throw new WatashiMoveException(e);
		}
	}

	/**
	 * JSONをParseして、POJOをCreateする。<br/>
	 * JSONに含まれて、作成しようとするビジネスオブジェクトのField,Propertyに含まれないものはIgnoreする。<br/>
	 * また、型変換ができない場合は例外とする。
	 * 
	 * @param <T>
	 * @param json
	 * @param valueTypeRef TypeRefrernction Instance
	 * @return	Create POJO
	 * @throws WatashiMoveException
	 */
	public <T> T parse (String json, TypeReference<T> valueTypeRef) throws WatashiMoveException{
	// This is the same ObjectMapper class as the import, written out in full.
	com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();

		//未知のプロパティは無視する
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		try {
			// The TypeReference carries the full generic type, so an anonymous subclass such as
			// new TypeReference<List<Errinfo>>(){} gives back a typed list rather than raw maps.
			return objectMapper.readValue(json, valueTypeRef);
		} catch (JsonParseException e) {
			// JsonParseException and JsonMappingException are subclasses of IOException, so they
			// must be caught before it. All three are wrapped the same way.
			throw new WatashiMoveException(e);
		} catch (JsonMappingException e) {
			throw new WatashiMoveException(e);
		} catch (IOException e) {
			throw new WatashiMoveException(e);
		}
	}
}
