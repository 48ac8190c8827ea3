/*
 * Sends links the user taps in a SimpleWebActivity's WebView to an external app instead of loading
 * them in place.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//リンクをクリックしたときの処理
public final class LinkWebViewClient extends WebViewClient {
    final SimpleWebActivity activity;

    protected LinkWebViewClient(SimpleWebActivity act) {
        activity = act;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;

        if (view != null && view.getHitTestResult() != null) {
            // A hit-test type above UNKNOWN_TYPE means the last touch landed on a recognised
            // element such as a link; only then is the URL opened with ACTION_VIEW and true
            // returned so the WebView does not load it itself.
            if (view.getHitTestResult().getType() > WebView.HitTestResult.UNKNOWN_TYPE) {
                //URLの呼び出し
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                result = true;
            }
        }
        return result;
    }
}
