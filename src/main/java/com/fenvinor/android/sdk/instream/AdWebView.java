/*
 * A WebView that stays hidden while HTML loads, then scales the page with injected JavaScript and
 * shows itself, hiding an optional progress spinner at the same moment. Callers load content
 * through loadData, with or without a ProgressBar, and size the view through setSize. setSize
 * turns unscaled sizes into pixels using the same zoom dimension that the page receives.
 */
package com.fenvinor.android.sdk.instream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenvinor.android.sdk.R;

/**
 * サイズを指定してHTMLを表示する
 */
class AdWebView extends WebView {

	ProgressBar progress;

	/**
	 * When a page finishes, the zoom dimension is written to document.body through a javascript:
	 * URL. This only works because the constructor enables JavaScript.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			float zoom = getResources().getDimension(
					R.dimen.appdavis_instream_web_js_document_body_style_zoom);
			String javascript = "javascript:document.body.style.zoom = "
					+ zoom + ";";
			view.loadUrl(javascript);

			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);

		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(webViewClient);
		setClickable(false);
		setLongClickable(false);
		setFocusable(false);

	}

	/**
	 * Multiplies by screen density, adds 0.5, multiplies by the zoom dimension and truncates. For
	 * example, 100 at density 2.0 and zoom 1.5 gives (200 + 0.5) * 1.5 = 300.75, returned as 300.
	 */
	private int convertMdpiToDeviceDpi(int mdpi) {
		float density = getResources().getDisplayMetrics().density;
		float px = mdpi * density + 0.5f;
		float scale = getResources()
				.getDimension(
						R.dimen.appdavis_instream_web_js_document_body_style_zoom);
		px *= scale;
		return (int) px;
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		// Stays invisible until onPageFinished shows it, so the page never appears before its zoom
		// is applied.
		setVisibility(View.INVISIBLE);
		super.loadData(data, mimeType, encoding);
	}

	public void loadData(String data, String mimeType, String encoding,
			ProgressBar progress) {
		this.progress = progress;
		// progress must not be null here. It is kept so that onPageFinished can hide it.
		this.progress.setVisibility(View.VISIBLE);
		loadData(data, mimeType, encoding);
	}

	public void setSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// A width of zero or less keeps the current layout width, while the height is always
		// converted. getLayoutParams must return non-null, so the view needs layout params before
		// this call.
		if (width > 0) {
			params.width = convertMdpiToDeviceDpi(width);
		}
		params.height = convertMdpiToDeviceDpi(height);
		setLayoutParams(params);
	}
}
