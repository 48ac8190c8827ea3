/*
 * Holds the parsed response_data value that XMLReader.readDataFile builds and returns.
 */
package jp.valradex.api.internal.xml;

/**
 * 開発用データファイルのresponse_dataを保持します。
 */
public class XMLData<T> {

	private T responseData;

	public T getResponseData() {
		return responseData;
	}

	public void setResponseData(T responseData) {
		this.responseData = responseData;
	}
}
