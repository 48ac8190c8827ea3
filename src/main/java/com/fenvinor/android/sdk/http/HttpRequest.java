/*
 * Builds service URLs through UrlBuilder and fetches each one with a plain GET, turning any result
 * other than a 200 response into an HttpRequestException. The constructor takes its timeout from
 * the app configuration when one is loaded, so the configured value applies only to instances
 * created after that configuration exists. The public request methods differ only in the URL they
 * build: the conversion, impression and click calls discard the body, and the others return it as
 * text.
 */
package com.fenvinor.android.sdk.http;

import android.content.Context;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;
import com.fenvinor.android.sdk.util.CustomLogger;
import com.fenvinor.android.sdk.util.UrlBuilder;

import java.util.List;

public class HttpRequest extends BaseHttpRequest {
	
	public HttpRequest() {
		super();
		if(AppDavis.getAppConfInfo() != null) {
			// The configured timeout is in seconds: 2.5 becomes 2500 ms, and the cast drops any
			// fractional millisecond.
			setTimeout((int) (AppDavis.getAppConfInfo().getHttpTimeout() * 1000.0));
		}
	}
	
	private String requestHttpGet(Context context, String requestUrl) throws HttpRequestException {
		CustomLogger.d("requestUrl="+requestUrl);
		// No parameters or cookie are sent. A null result means the base request caught a network
		// error, which is reported here as "Null Response".
		BaseHttpResponseItem httpResponseItem = super.execute(new BaseHttpRequestItem(this, context, requestUrl, null , null));
		if(httpResponseItem == null) {
			throw new HttpRequestException("Null Response");
		}
		int statusCode = httpResponseItem.httpResponse.getStatusLine().getStatusCode();
		
		// Only 200 passes; 400 and every other code, including 404, throw with the code in the
		// message.
		switch(statusCode) {
			case 200:
				break;
			
			case 400:
			default:
				throw new HttpRequestException("HTTP Status Code is " + statusCode);
		}
		return httpResponseItem.toString();
	}
	
	public void convRequest(Context context, ADVSClickURLInfoModel adVSClickURLInfoModel) throws HttpRequestException {
		String url = UrlBuilder.convUrl(context, adVSClickURLInfoModel);
		requestHttpGet(context, url);
	}
	
	public void impRequest(Context context, ADVSClickURLInfoModel adVSClickURLInfoModel) throws HttpRequestException {
		String url = UrlBuilder.impUrl(context, adVSClickURLInfoModel);
		requestHttpGet(context, url);
	}
	
	public void clickRequest(Context context, ADVSClickURLInfoModel adVSClickURLInfoModel) throws HttpRequestException {
		String url = UrlBuilder.clickUrl(context, adVSClickURLInfoModel);
		requestHttpGet(context, url);
	}
	
	public String adIconRequest(Context context, int minWidth, int minHeight) throws HttpRequestException {
		String url = UrlBuilder.adIconUrl(context, minWidth, minHeight);
		String response = requestHttpGet(context, url);
		return response;
	}
	
	public String adWallRequest(Context context) throws HttpRequestException {
		String url = UrlBuilder.adWallUrl(context);
		String response = requestHttpGet(context, url);
		return response;
	}
	
	public String adInstreamRequest(Context context, String random, int adCount, List<Integer> categories, int dur) throws HttpRequestException {
		String url = UrlBuilder.adInstreamUrl(context, random, adCount, categories, dur);
		String response = requestHttpGet(context, url);
		return response;
	}
	
	public String appImpRequest(Context context) throws HttpRequestException {
		String url = UrlBuilder.appImpUrl(context);
		String response = requestHttpGet(context, url);
		return response;
	}
	
	public String appconfRequest(Context context) throws HttpRequestException {
		String url = UrlBuilder.appconfUrl(context);
		String response = requestHttpGet(context, url);
		return response;
	}
}
