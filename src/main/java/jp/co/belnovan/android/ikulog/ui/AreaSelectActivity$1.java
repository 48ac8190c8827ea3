/*
 * Click handler that simply finishes the owning area selection screen and leaves any previously
 * set result untouched.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

final class AreaSelectActivity$1 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    AreaSelectActivity$1(AreaSelectActivity areaselectactivity) {
        activity = areaselectactivity;
    }

    final AreaSelectActivity activity;
}
