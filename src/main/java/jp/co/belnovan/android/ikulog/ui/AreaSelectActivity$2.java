/*
 * Save-button handler for the area screen. It reads both spinner values and rejects the pair if
 * either is 0. It then writes them into the user info record held by the database singleton,
 * reports the area to analytics, and closes the screen with RESULT_OK (-1).
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class AreaSelectActivity$2 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int prefecture = activity.areaSpinners.getFirstValue();
        int area = activity.areaSpinners.getSecondValue();
        // Zero counts as no choice, so the error is shown and the screen stays open with nothing
        // saved.
        if (prefecture == 0 || area == 0) {
            String msg = activity.getResources().getString(R.string.area_invalid_msg);
            activity.showError(msg);
            return;
        }
        Event info = SickNoteDatabase.getInstance().getUserInfo();
        info.prefecture = prefecture;
        info.area = area;
        SickNoteDatabase.getInstance().updateUserInfo(info);
        AnalyticsTracker.sendUserAttribute(area);
        activity.setResult(-1);
        activity.finish();
    }

    AreaSelectActivity$2(AreaSelectActivity areaselectactivity) {
        activity = areaselectactivity;
    }

    final AreaSelectActivity activity;
}
