/*
 * Refreshes the app's home-screen widgets and schedules a daily broadcast that asks for that
 * refresh. Widgets of two provider classes are updated by separate passes, one per class.
 */
package jp.co.belnovan.android.ikulog.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.widget.SealWidgetProvider;
import jp.co.belnovan.android.ikulog.widget.SealWidgetProvider4x1;
import jp.co.belnovan.android.ikulog.widget.WidgetReceiver;

/**
 * ウィジットの更新スケジュールを行うクラス.
 *
 */
public final class WidgetUpdater {

    /**
     * 全てのウィジットを更新する.
     *
     * @param context インスタンスを生成するためのコンテキスト
     */
    public static void updateAllWidgets(final Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Each provider class has its own set of widget ids, so both have to be queried.
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, SealWidgetProvider.class));
        if (widgetIds != null) {
            for (int widgetId : widgetIds) {
                SealWidgetProvider.updateWidget(context, manager, widgetId);
            }
        }

        widgetIds = manager.getAppWidgetIds(new ComponentName(context, SealWidgetProvider4x1.class));
        if (widgetIds != null) {
            for (int widgetId : widgetIds) {
                SealWidgetProvider4x1.updateWidget(context, manager, widgetId);
            }
        }
    }

    /**
     * ウィジットが更新されるようにスケジューリングする.
     *
     * @param context クラスインスタンスを生成するためのコンテキスト
     */
  public static void scheduleWidgetUpdate(final Context context) {
    // 翌日0:00から毎日
    Calendar calendar = Calendar.getInstance();
    // Clears time fields and moves forward one day, so a call at 15:30 sets the first alarm for
    // the coming 00:00:00.000.
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.add(Calendar.DATE, 1);

    Intent intent = new Intent(context, WidgetReceiver.class);
    intent.setAction("jp.co.belnovan.android.ikulog.action.WIDGET_UPDATE");
    // The fixed request code 3 and the same intent identify the same PendingIntent each time, so
    // the cancel below removes any earlier alarm and repeated calls do not stack alarms.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.cancel(pendingIntent);
    // RTC is inexact and does not wake the device, so the update may run some time after midnight.
    alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
        pendingIntent);
  }
}
