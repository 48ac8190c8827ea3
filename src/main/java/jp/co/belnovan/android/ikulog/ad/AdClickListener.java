/*
 * Forwards every click on the view it is attached to as an ad click for the current ad, through
 * AdManager.sendClick.
 */
package jp.co.belnovan.android.ikulog.ad;

import android.view.View;

public final class AdClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        //任意のクリックと判断したら下記メソッドを呼び出す。
        AdManager.sendClick();
    }

}
