package com.fenvinor.android.sdk.http;

/**
 * The Class HttpRequestException extends Exception class. This is used for making
 * error regarding HttpRequest.
 */
public class HttpRequestException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * For app impressions this message is passed to the listener unchanged.
	 */
	public HttpRequestException(String detailMessage) {
		super(detailMessage);
	}
}
