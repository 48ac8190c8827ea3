/*
 * Wraps one HTTP response together with the context and URL that produced it, and turns it into
 * text on demand. toString reads the body only for status 200; a null response, a 404 or any other
 * status gives an empty string.
 */
package com.fenvinor.android.sdk.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

class BaseHttpResponseItem {
	final BaseHttpRequest request;
	
	/** Application context */
	public Context context = null;
	public HttpResponse httpResponse = null;
	public String requestUrl = "";
	/**
	 * Create a new HTTP Response Item
	 * @param request
	 * @param context
	 * @param requestUrl This is useful when sending the request to server concunrrently.
	 * @param httpResponse
	 */
	public BaseHttpResponseItem(BaseHttpRequest request, Context context, String requestUrl, HttpResponse httpResponse) {
		this.request = request;
		this.context     = context;
		this.requestUrl  = requestUrl;
		this.httpResponse = httpResponse;
	}
	
	public String toString(){
		String responseString = "";
		
		if(httpResponse == null) {
			return responseString;
		}
		
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		switch(statusCode) {
			case 200:
				try {
					BufferedReader reader = new BufferedReader(
													new InputStreamReader(
														httpResponse.getEntity().getContent()
													)
												, 8192
												);
					StringBuilder sBuf = new StringBuilder();
					String line = null;
					// readLine strips line terminators, so a body of "a\nb" becomes "ab".
					while ((line = reader.readLine()) != null) {
						sBuf.append(line);
					}
					responseString = sBuf.toString();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				break;
			case 404:
				return responseString;
	
			default:
		}
		
		return responseString;
	}
}
