/*
 * Posts milestone notifications that open MainActivity and sets the daily repeating 8:00 alarm
 * that broadcasts to AgeNotifyReceiver. The BOOTFLUG extra written into the alarm intent decides
 * how the receiver treats each firing. When true, it checks milestones on every firing; otherwise
 * it checks only when the broadcast arrives exactly at 8:00.
 */
package jp.co.belnovan.android.ikulog.nortification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.a.e;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.MainActivity;

public final class NotifyHelper {
    protected Context context;

    public NotifyHelper(final Context context) {
        this.context = context;
    }

    /**
     * 通知を発行します。
     *
     * @param notifyId 通知ID
     * @param message 通知するテキスト
     */
    public final void showNotification(final int notifyId, String message) {
        final Resources res = context.getResources();

        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with flags 0 returns the existing PendingIntent when an equal
        // MainActivity intent already has one.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        final e builder = new e(context);
        final int smallIconResId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? R.drawable.ic_notify_21
                : R.drawable.ic_appicon;

        builder.d = contentIntent;
        builder.a()
                .a(smallIconResId)
                .c(message)
                .a(res.getString(R.string.app_name))
                .b(message).y = android.support.v4.a.a_2.b(context, R.color.primary_dark);
        final Notification notification = builder.b();

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, notification);
    }

    /**
     * マイルストーンの定期処理のタイマーをセットする
     *
     * @param bootflug 起動したときはtrueでチェックタイミングが変わる
     */
    public final void scheduleAgeAlarm(Boolean bootflug) {
        final Intent alarmIntent = new Intent(context, AgeNotifyReceiver.class);
        // The flag stays in the alarm intent and is read back by AgeNotifyReceiver.onReceive on
        // every repeat, not only on the first firing.
        alarmIntent.putExtra("BOOTFLUG", bootflug);
        // Request code 2 keeps this PendingIntent apart from the alert alarm's code 1;
        // FLAG_UPDATE_CURRENT replaces the BOOTFLUG extra, and the cancel removes the earlier
        // schedule.
        final PendingIntent pending = PendingIntent.getBroadcast(context, 2, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pending);
        if (bootflug) {
            // 毎日8時からアラームをセット
            final Calendar calendar = Calendar.getInstance();
            // 秒ミリ秒カット
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            // The start may already be past. A call at 14:30 sets 8:00 today, which AlarmManager
            // delivers right away and then repeats about daily. A call at 6:00 waits until 8:00.
            alarm.setRepeating(AlarmManager.RTC,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pending);

        } else {
            // 次に来る8時からアラームをセット
            final Calendar targetTime = Calendar.getInstance();
            targetTime.set(Calendar.MILLISECOND, 0);
            targetTime.set(Calendar.SECOND, 0);
            targetTime.set(Calendar.MINUTE, 0);
            targetTime.set(Calendar.HOUR_OF_DAY, 8);
            // 現在時刻の取得
            final Calendar nowTime = Calendar.getInstance();

            // The first run moves to tomorrow only when 8:00 today has passed: at 14:30 it becomes
            // 8:00 tomorrow, and at 7:00 it stays 8:00 today. An exact 8:00:00.000 also stays
            // today because the test is strict.
            if (targetTime.getTimeInMillis() < nowTime.getTimeInMillis()) {
                targetTime.add(Calendar.DATE, 1);
            }
            alarm.setRepeating(AlarmManager.RTC,
                    targetTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pending);
        }
    }
}
