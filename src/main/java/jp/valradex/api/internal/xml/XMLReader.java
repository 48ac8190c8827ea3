/*
 * Loads XML files from the app's assets as XMLObject. readDataFile then takes the text of the
 * single response_data element, binds it as JSON and wraps the result in XMLData. Any failure,
 * from opening the asset to mapping the JSON, is thrown as ConfigurationException.
 */
package jp.valradex.api.internal.xml;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.w3c.dom.Document;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.valradex.api.conf.ConfigurationException;

/**
 * 資材に登録されているXMLファイルを読み込みます。
 */
public class XMLReader {

	public XMLObject read(String assetPath, Context context) throws ConfigurationException {
		try {
			// Closed in finally once parsing is done, whether or not parsing succeeded.
			InputStream in = context.getAssets().open(assetPath);
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				return new XMLObject(document);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * データファイルのresponse_data(JSON)を型に変換します。
	 */
	@SuppressWarnings("unchecked")
	public <T> T readDataFile(String assetPath, Context context, TypeReference<T> typeRef) throws ConfigurationException {
		String data = read(assetPath, context).getContent("response_data");
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// typeRef is expected to name XMLData<X>; containedType(0) extracts X, the type given to
		// response_data.
		JavaType type = mapper.getTypeFactory().constructType(typeRef).containedType(0);
		try {
			XMLData<Object> xmlData = new XMLData<Object>();
			// A String target keeps the raw text as it is; any other type is read as JSON,
			// ignoring unknown keys.
			xmlData.setResponseData(type.getRawClass() == String.class ? data : mapper.readValue(data, type));
			// The unchecked cast is correct only when T is XMLData of that inner type.
			return (T) xmlData;
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}
}
