/*
 * Opens the About page: it loads a bundled HTML asset, puts the app's version name into it and
 * shows the result in WebViewActivity from the settings screen.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.AppUtil;

final class AboutListener implements View.OnClickListener {
    final SettingFragment outer;

    AboutListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        // The asset is read before the version check, but it is only used if a version name is
        // found.
        String body = AppUtil.readAsset("html/about.html", outer.getActivity());

        String version = AppUtil.getVersionName(outer.getActivity().getApplicationContext());

        // If the version name is null or empty, a short toast is shown and no page opens.
        if (TextUtils.isEmpty(version)) {
            Toast.makeText(
                    outer.getActivity(),
                    "バージョン番号の取得に失敗しました。",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Each occurrence of the placeholder token is replaced, so the HTML may show the version
        // in several places.
        String viewBody = body.replace("__REPLACE___VERSION___REPLACE__", version);
        Intent intent = new Intent(outer.getActivity(), WebViewActivity.class);
        intent.putExtra("KEY_TITLE", outer.getString(R.string.about));
        intent.putExtra("KEY_FLG_IS_NETWORK_NEEDED", false);
        intent.putExtra("KEY_BODY", viewBody);
        // Request code 8 has no branch in SettingFragment.onActivityResult, so nothing is
        // refreshed when the page closes.
        outer.startActivityForResult(intent, 8);
        AnalyticsTracker.sendCustomDimension("About画面");
    }
}
