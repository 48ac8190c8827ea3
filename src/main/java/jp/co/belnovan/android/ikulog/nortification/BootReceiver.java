/*
 * Reschedules the app's alarms and resets the stopwatch widgets after a boot or a package add,
 * replace or restart broadcast, and ignores every other action. Only the boot action sets
 * bootFlag. That flag starts the age alarm from 8:00 today and makes each of its firings check
 * milestones. The package actions start it at the next 8:00 instead.
 */
package jp.co.belnovan.android.ikulog.nortification;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import jp.co.belnovan.android.ikulog.util.WidgetUpdater;
import jp.co.belnovan.android.ikulog.widget.StopwatchWidget4x1Provider;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean bootFlag = false;

        String action = intent.getAction();

        //起動済みの場合
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            bootFlag = true;
        } else if (!(Intent.ACTION_PACKAGE_ADDED.equals(action) //新しくアプリをインストールした場合
                || Intent.ACTION_PACKAGE_REPLACED.equals(action) //すでにインストールされているアプリがアップデートされた場合
                || Intent.ACTION_PACKAGE_RESTARTED.equals(action))) { //アプリが再度起動された場合

            //どれにも属さない場合は処理を打ち切る
            return;
        }

        // 通知用アラートの起動
        final AlertNotifyHelper Alertalarm = new AlertNotifyHelper(context);
        // Both schedule methods cancel their previous alarm first, so running this on each such
        // broadcast does not pile up duplicate alarms.
        Alertalarm.scheduleAlertAlarm();


        // お祝い通知の起動
        final NotifyHelper alarm = new NotifyHelper(context);
        alarm.scheduleAgeAlarm(bootFlag);

        //Widgetの更新スケジュールを立てる
        WidgetUpdater.scheduleWidgetUpdate(context);

        // widgetの初期化を行う
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, StopwatchWidget4x1Provider.class));
        // 設置されているWidgetの分だけループ
        if (ids != null) {
            // Each placed 4x1 stopwatch widget id gets initWidget; a null id array skips the loop.
            for (int id : ids) {
                StopwatchWidget4x1Provider.initWidget(context, id);
            }
        }
    }

}
