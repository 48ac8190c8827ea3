package com.fenvinor.android.sdk.http;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

class BaseHttpRequestItem {
	final BaseHttpRequest request;
	
	/** A Context object used by thread. */
	public Context context = null;
	
	/** A String type of a request URL */
	public String requestUrl = "";
	
	/** Request parameters as name/value pairs */
	public List<NameValuePair> nameValues = null;
	
	/** Key/Value of cookie */
	public String cookie = "";
	
	/** Set user agent to a request header */
	public String userAgent = "";
	
	/**
	 * Create a new request information
	 * 
	 * @param request
	 * @param context
	 * @param requestUrl
	 * @param nameValues
	 * @param cookie
	 */
	public BaseHttpRequestItem(BaseHttpRequest request, Context context, String requestUrl, List nameValues, String cookie) {
		this.request = request;
		this.context     = context;
		this.requestUrl  = requestUrl;
		this.nameValues = nameValues;
		// A null or empty cookie keeps the "" default, so BaseHttpRequest can call length()
		// without a null check.
		if(cookie != null && cookie.length() > 0) {
			this.cookie = cookie;
		}
	}
}
