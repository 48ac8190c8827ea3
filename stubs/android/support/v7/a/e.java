package android.support.v7.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's NotificationCompat.Builder (obfuscated name e), on the platform
 * Notification.Builder. The app targets SDK 25, so the notification needs no channel.
 */
public class e {
    private final Notification.Builder builder;
    /** The content intent. */
    public PendingIntent d;
    /** The accent colour. */
    public int y;

    public e(Context context) {
        builder = new Notification.Builder(context);
    }

    /** The notification goes away when tapped. */
    public e a() {
        builder.setAutoCancel(true);
        return this;
    }

    /** The small icon. */
    public e a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** The ticker text. */
    public e c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** The title. */
    public e a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** The text. */
    public e b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Builds the notification. */
    public Notification b() {
        return builder.setContentIntent(d).setColor(y).build();
    }
}
