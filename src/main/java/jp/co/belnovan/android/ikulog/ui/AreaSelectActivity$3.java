/*
 * Next-button handler for the area screen. It validates and saves the spinner pair exactly as the
 * save handler does, then branches on the mode captured when it was created.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

final class AreaSelectActivity$3 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int prefecture = activity.areaSpinners.getFirstValue();
        int area = activity.areaSpinners.getSecondValue();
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
        // Mode 0 is the first-time flow. It opens ChildActivity to register a new child with id 0,
        // under request code 0, and the owning activity's onActivityResult turns a successful
        // return into its own RESULT_OK and finish. Any other mode just closes with RESULT_OK.
        if (mode == 0) {
            Intent intent = new Intent(activity, ChildActivity.class);
            intent.putExtra("CMD", ChildActivity.MODE_NEW_CHILD);
            intent.putExtra("CHILD_ID", 0);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.setResult(-1);
            activity.finish();
        }
    }

    AreaSelectActivity$3(AreaSelectActivity areaselectactivity, int i) {
        activity = areaselectactivity;
        mode = i;
    }

    final int mode;
    final AreaSelectActivity activity;
}
