/*
 * Shows one web page whose address comes from the "URL" intent extra. An optional "TITLE" extra
 * fills the header text, and a cancel button closes the activity.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;

/**
 * WebViewのみの簡単なActivity
 *
 */
public class SimpleWebActivity extends Activity{
	protected String url;
	private String title = null;
	
	/**
	 * アクティビティ生成時の処理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_web);
		
		//パラメータ取得
		Intent intent = getIntent();
		this.url = intent.getStringExtra("URL");
		// Without a URL it stops after setting the layout: the title is not set, the button is not
		// wired and no page loads.
		if(url == null) return;
        
		//タイトル
        String title = intent.getStringExtra("TITLE");
	    if(title != null) {
	        TextView textTitle = (TextView) findViewById(R.id.txt_title);
	        textTitle.setText(title);
        }
	    
	    //戻るボタン設定
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleWebActivity.this.finish();
			}
		});
		
		//Webページ設定
		this.title = null;
		WebView wv = (WebView)findViewById(R.id.webView1);
		wv.setWebViewClient(new LinkWebViewClient(SimpleWebActivity.this));
		// JavaScript is on and zoom controls are off; navigation goes through LinkWebViewClient.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.loadUrl(url);
	}
}
