/*
 * Shows a full-screen, title-less WebView that loads the ad wall URL built by UrlBuilder. When the
 * ad page finishes loading, the activity calls a storeSdkInfo script in the page with audience and
 * device details. appdavis-wall links from the page either close the screen or are reported to
 * AppInstallationMonitor. The empty hooks run at a pause that ends the activity, at window detach
 * and after each finished page, so subclasses can observe the lifecycle.
 */
package com.fenvinor.android.sdk.wall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.constants.RequestUrlConstants;
import com.fenvinor.android.sdk.model.WallInfoModelImpl;
import com.fenvinor.android.sdk.util.AppInstallationMonitor;
import com.fenvinor.android.sdk.util.DeviceInfo;
import com.fenvinor.android.sdk.util.UrlBuilder;
import com.fenvinor.android.sdk.util.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class WallAdActivity extends Activity {
	
	WebView webView = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The no-title feature must be requested before the setContentView call below, so these
		// window changes come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		webView = new WebView(this);
		webView.setVisibility(View.VISIBLE);
		// make webView support JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(UrlBuilder.adWallUrl(this));
		webView.setWebChromeClient(new WebChromeClient());
		
		setContentView(webView);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (webView != null) {
			// The WebView is destroyed before didDismissWallAd runs.
			webView.destroy();
		}
		didDismissWallAd();
	}
	
	@Override
	protected void onPause() {
		// Only a pause that ends the activity, such as after the close link calls finish, triggers
		// willDismissWallAd, and it runs before super.onPause.
		if(isFinishing()) {
			willDismissWallAd();
		}
		super.onPause();
	}

	private WebViewClient webViewClient = new WebViewClient() {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Uri u = Uri.parse(url);
			// Rebuilds the URL without query or fragment, so an ad URL with, say, ?page=2 appended
			// still matches the constant request URL.
			String baseUrl = u.getScheme() + "://" + u.getAuthority() + u.getPath();
			if (baseUrl.equals(RequestUrlConstants.ADVSRequestUrlGettingAd().toString())) {
				String audienceId = UserSetting.audienceId(WallAdActivity.this);
				String audienceType = UserSetting.audienceType(WallAdActivity.this);
				// Calls storeSdkInfo inside the page through a javascript: URL, using the stored
				// audience id and type.
				webView.loadUrl("javascript:" + stringForEvaluatingJavaScriptFromString(audienceId, audienceType));
				
			}
			// Runs after every finished page load, not only the ad page.
			didPresentWallAd();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = false;
			
			Uri u = Uri.parse(url);
			// Only appdavis-wall URLs are intercepted; returning false for all others lets the
			// WebView load them itself.
			if (u.getScheme().equals("appdavis-wall")) {
				if (u.getAuthority().equals("close")) {
					finish();
					handled = true;
				} else if (u.getAuthority().equals("click")) {
					AppInstallationMonitor controller = AppInstallationMonitor.getInstance();
					// The click link is parsed into a wall info model, and the monitor's return
					// value decides whether the WebView skips loading the link.
					handled = controller.addMonitorAppClickInfo(getApplicationContext(), WallInfoModelImpl.parseUrl(u));
				}
			}
			
			return handled;
		}
		
	};

	/**
	 * Returns null unless both audience values are non-empty; otherwise returns
	 * storeSdkInfo({...}); with audience, media, OS, device, locale and SDK fields. A
	 * JSONException keeps the fields put before it, and the object is still serialized.
	 */
	final String stringForEvaluatingJavaScriptFromString(String audienceId, String audienceType) {
		String scriptString = null;
		
		JSONObject sdkInfo = null;
		if (!TextUtils.isEmpty(audienceId) && !TextUtils.isEmpty(audienceType)) {
			sdkInfo = new JSONObject();
			try {
				sdkInfo.put("audience_id", audienceId);
				sdkInfo.put("audience_id_type", audienceType);
				sdkInfo.put("media_id", AppDavis.getMediaId());
				sdkInfo.put("os", DeviceInfo.osName());
				sdkInfo.put("os_version", DeviceInfo.osVersion());
				sdkInfo.put("device", DeviceInfo.deviceName());
				sdkInfo.put("language", DeviceInfo.language());
				sdkInfo.put("country", DeviceInfo.country());
				sdkInfo.put("sdk_version", "1.2.1");
				sdkInfo.put("session_id", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			scriptString = String.format("storeSdkInfo(%s);", sdkInfo.toString());
		}
		
		return scriptString;
	}
	
	protected void willDismissWallAd() {
		
	}
	
	protected void didDismissWallAd() {
		
	}
	
	protected void didPresentWallAd() {
		
	}
}
