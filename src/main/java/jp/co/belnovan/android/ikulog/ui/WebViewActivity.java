/*
 * Shows either a web page or an HTML body, both passed in the intent extras, under a title from
 * the extras. When KEY_FLG_IS_NETWORK_NEEDED is true, it first checks that the active network is
 * connected. If it is not, an error is shown and nothing is loaded. The close button just finishes
 * the activity.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;

/**
 * WebView を使用した表示用のActivity クラス
 */
public class WebViewActivity extends ImagePickerActivity {

    // ネットワーク接続が必要かのフラグ
    private boolean needsNetwork = false;
    
    // 呼び出し元から設定された情報を保持
    protected Bundle extras = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_webview );

        // 引数の取得
        Intent intent = getIntent();
        // Missing extras are replaced by an empty Bundle, so every later lookup falls back to its
        // default value.
        if(intent != null && intent.getExtras() != null) {
        	extras = intent.getExtras();
        } else {
        	// extrasが取得出来なかった時、初期状態にする
        	extras = new Bundle();
        }
        
        // ネットワーク接続が必要かのフラグ
        needsNetwork = extras.getBoolean( "KEY_FLG_IS_NETWORK_NEEDED", false );
        //Title
        String title = extras.getString( "KEY_TITLE" , "" );
        TextView txtTitle = (TextView)findViewById( R.id.txt_title );
        txtTitle.setText( title );
        
        // 「閉じる」ボタン(閉じる)
        findViewById( R.id.btn_close ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                finish();
            }
        } );

        // The connection is checked only when the flag asks for it; otherwise the activity goes on
        // as if connected.
        boolean isNetworkConnected = false;        
        if( needsNetwork ) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // Only the CONNECTED state counts; a network that is still connecting, or no
                // active network, leads to the error message.
                if(mNetworkInfo != null && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    isNetworkConnected = true;
                }
            }
        } else {
        	isNetworkConnected = true;
        }
        if(isNetworkConnected == false) {
            showError( getString( R.string.network_disconnected ));
        } else {
            // WebView の設定
            WebView view = (WebView)findViewById( R.id.vc_webView );
            // Setting a plain WebViewClient makes followed links load inside this WebView instead
            // of being handed to another app.
            view.setWebViewClient( new WebViewClient() );
            // URIがある場合はURI、なければ本文を表示
            String uri = extras.getString( "KEY_URI" , "" );
            String body = extras.getString( "KEY_BODY", "" );
            
            // A non-empty URI takes priority over the body; if both are empty, the WebView stays
            // blank.
            if( uri.length() > 0 ) {
                view.loadUrl( Uri.parse( uri ).toString() );
            } else if( body.length() > 0 ) {
                // The body is rendered as HTML in UTF-8 with no base URL.
                view.loadDataWithBaseURL( null, body, "text/html", "UTF-8", null );
            }
        }
    }
    
}
