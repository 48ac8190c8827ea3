/*
 * Schedules a repeating broadcast to AlertNotifyReceiver about every six hours and posts notice
 * notifications that open MainActivity. Both methods work through the Context given to the
 * constructor.
 */
package jp.co.belnovan.android.ikulog.nortification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.a.e;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.MainActivity;

public final class AlertNotifyHelper {

    protected Context context;

    /**
     * @param context コンテキスト
     */
    public AlertNotifyHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * お知らせ取得アラームを6時間間隔でセットします。
     */
    public final void scheduleAlertAlarm() {
        final Intent intent = new Intent(context, AlertNotifyReceiver.class);
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // the cancel below removes any earlier alarm and repeats do not stack.
        final PendingIntent pending = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pending);
        // The first delivery is due right away, then every 1000*60*60*6 = 21,600,000 ms, which is
        // six hours, with AlarmManager free to shift the timing.
        alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                1000 * 60 * 60 * 6,
                pending);
    }

    /**
     * アラート通知を出現させます
     *
     * @param notifyId 通知時のID。整数
     * @param title お知らせ通知時のタイトル
     * @param content お知らせ通知のコンテンツ部分
     */
    public final void showAlertNotification(int notifyId, String title,
                                            String content) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and an equal MainActivity intent make this the same PendingIntent that
        // NotifyHelper builds.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        final e builder = new e(context);
        // Lollipop and later use ic_notify_21, and earlier versions use the app icon.
        final int smallIconResId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? R.drawable.ic_notify_21
                : R.drawable.ic_appicon;

        builder.d = contentIntent;
        builder.a()
                .a(smallIconResId)
                .c(content)
                .a(title)
                .b(content).y = android.support.v4.a.a_2.b(context, R.color.primary_dark);
        final Notification notification = builder.b();

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with a notifyId that is already shown replaces that notification.
        manager.notify(notifyId, notification);
    }
}
