/*
 * Handles only the custom WIDGET_UPDATE broadcast: refreshes every widget through WidgetUpdater,
 * then asks it to schedule a widget update.
 */
package jp.co.belnovan.android.ikulog.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.belnovan.android.ikulog.util.WidgetUpdater;

/**
 * ウィジェットの更新をするのみBroadcastReceiver
 */
public class WidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // The constant is on the left, so a null action simply fails the test; any other action is
        // ignored.
        if ("jp.co.belnovan.android.ikulog.action.WIDGET_UPDATE".equals(action)) {
            // ウィジェットの更新
            WidgetUpdater.updateAllWidgets(context);
            WidgetUpdater.scheduleWidgetUpdate(context);
        }

    }

}
