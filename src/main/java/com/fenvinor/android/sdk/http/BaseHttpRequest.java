package com.fenvinor.android.sdk.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Issues one GET per call with a new DefaultHttpClient; the same timeout bounds both connecting
 * and waiting for data.
 */
class BaseHttpRequest {
	
	/**
	 * Milliseconds; 10000 unless setTimeout is called before execute.
	 */
	private int timeout = 10000;
	
	/**
	 * Create a new connection to server and request with the given information.
	 * 
	 * @param requestItem The information to be used in order to request to server
	 * @return The information based on the information returned by server
	 */
	public BaseHttpResponseItem execute(BaseHttpRequestItem requestItem) {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = timeout;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = timeout;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		// An empty user agent or cookie leaves that header out; a null would throw here, which
		// BaseHttpRequestItem prevents for the cookie.
		if(requestItem.userAgent.length() > 0) {
			httpParameters.setParameter(CoreProtocolPNames.USER_AGENT , requestItem.userAgent);
		}
		
		try {
			HttpGet get = new HttpGet(requestItem.requestUrl);
			if(requestItem.cookie.length() > 0) {
				get.addHeader("Cookie", requestItem.cookie);
	    	}
			get.setParams(httpParameters);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(get);
			return new BaseHttpResponseItem(this, requestItem.context, requestItem.requestUrl, response);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any I/O failure, timeouts included, ends as null, so callers must treat null as a failed
		// request.
		return null;
	}
	/**
	 * Only affects execute calls made afterwards.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
