/*
 * Raises congratulation notifications when a child's record date reaches a day-count milestone or
 * a monthly anniversary. onReceive opens the database and reads every child record. It calls
 * checkAndNotify at once when the BOOTFLUG extra is true, and otherwise only when the broadcast
 * arrives at 8:00. checkAndNotify computes the days and months between each record date and today
 * and tests them against the two fixed milestone lists. On a match, NotifyHelper posts a
 * notification whose text buildShareMessage composes from the nickname and the milestone.
 */
package jp.co.belnovan.android.ikulog.nortification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/**
 * 通知を行うブロードキャストレシーバクラス
 */
public class AgeNotifyReceiver extends BroadcastReceiver {

    /**
     * Long elements are needed because checkAndNotify looks up a long day count, and a boxed
     * Integer never equals a boxed Long.
     */
    private static final List<Long> dayMilestones =
            Collections.unmodifiableList(new DayMilestoneList()); // 1次マイルストーン(日数)

    /**
     * Integer elements match the int month count that checkAndNotify looks up.
     */
    private static final List<Integer> monthMilestones =
            Collections.unmodifiableList(new MonthMilestoneList()); // 2次マイルストーン(月数)
    /**
     * Set at the start of each onReceive; buildShareMessage and the NotifyHelper built in
     * checkAndNotify read it, so both depend on onReceive having run first.
     */
    private Context context;

    /**
     * 共有機能のメッセージの構築を行う
     *
     * @param label マイルストーンの対象となる名前
     * @param days マイルストーンに到達した日数(flagが0以外のときは月数)
     * @param flag 0のときは日数、それ以外は月数のマイルストーン
     * @return 共有するメッセージ
     */
    private String buildShareMessage(final String label, final int days, int flag) {
        String message = "";

        final Resources res = context.getResources();

        // Every value checkAndNotify can pass hits a case, because the two switches list exactly
        // the values of DayMilestoneList and MonthMilestoneList; any other value would leave
        // message empty and return only the wrapped label.
        if (flag == 0) {
            switch (days) {
                case 10:
                    message = res.getString(R.string.share_10day);
                    break;
                case 20:
                    message = res.getString(R.string.share_20day);
                    break;
                case 30:
                    message = res.getString(R.string.share_30day);
                    break;
                case 40:
                    message = res.getString(R.string.share_40day);
                    break;
                case 50:
                    message = res.getString(R.string.share_50day);
                    break;
                case 80:
                    message = res.getString(R.string.share_80day);
                    break;
                case 99:
                    message = res.getString(R.string.share_99day);
                    break;
                case 150:
                    message = res.getString(R.string.share_150day);
                    break;
                case 200:
                    message = res.getString(R.string.share_200day);
                    break;
                case 300:
                    message = res.getString(R.string.share_300day);
                    break;
            }
        } else {
            switch (days) {
                case 2:
                    message = res.getString(R.string.share_2month);
                    break;
                case 6:
                    message = res.getString(R.string.share_6month);
                    break;
                case 12:
                    message = res.getString(R.string.share_1year);
                    break;
            }
        }
        final StringBuilder maker = new StringBuilder();
        // The label is placed between two fixed characters and followed by the milestone text.
        maker.append('\u300c')
                .append(label).append('\u300d')
                .append(message);

        return maker.toString();
    }

    /**
     * recordsおのおのに対してマイルストーンのチェックを行う。
     *
     * @param records DBから取得してきたレコードの一覧
     */
    private void checkAndNotify(final List<Record> records) {
        final Calendar today = CalendarUtils.now();
        // Record dates are expected in yyyy-MM-dd form; one formatter is reused for all records of
        // a call.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
        final NotifyHelper helper = new NotifyHelper(context);

        for (final Record record : records) {
            if (record.date == null || record.date.isEmpty()) {
                // 日付の無いレコードは無視する
                continue;
            }
            final Calendar recordDay = CalendarUtils.parseDate(record.date, formatter);
            final int nowDay = today.get(Calendar.DAY_OF_MONTH);
            final int recDay = recordDay.get(Calendar.DAY_OF_MONTH);

            final long milestone = CalendarUtils.daysBetween(CalendarUtils.now(), recordDay);
            final int months = CalendarUtils.monthsBetween(recordDay, today);
            final int maxDays = CalendarUtils.getDaysInMonth(today);


            // 1次マイルストーン
            if (dayMilestones.contains(milestone)) {
                // A day milestone takes precedence, so the month check is skipped for that record;
                // the cast to int is exact because matched values are at most 300.
                final String shareMessage = buildShareMessage(record.nickname, (int) milestone, 0);
                // The notification id is record.childId, so a later notification for the same value
                // replaces the earlier one.
                helper.showNotification(record.childId, shareMessage);
            } else if ((nowDay == recDay || nowDay == maxDays
                    && maxDays < recDay)
                    && monthMilestones.contains(months)) {
                // Because && binds tighter than ||, a month anniversary counts when today's day of
                // month equals the record's, or when today is the last day of a month too short to
                // hold the record's day, for example a record dated the 31st on 30 April. The
                // month count must also be in monthMilestones.
                final String shareMessage = buildShareMessage(record.nickname, months, 1);
                helper.showNotification(record.childId, shareMessage);
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Stored so buildShareMessage and checkAndNotify can reach resources; the receiver keeps
        // the value from the latest broadcast.
        this.context = context;
        SickNoteDatabase.openInstance(context);

        // 記録一覧を取得
        final List<Record> records = SickNoteDatabase.getInstance().getChildren();

        // 起動時のアラームかを受け取ります。
        // こちらがtrueの時は常に起動後すぐに動作チェックを行います
        final boolean isBootFlug = intent.getBooleanExtra("BOOTFLUG", false);

        // 通知するデータが一つでもあれば
        if (!records.isEmpty()) {
            // 現在時刻を取得
            final Calendar calendar = Calendar.getInstance();

            // BOOTFLUG comes from the extra that NotifyHelper.scheduleAgeAlarm puts in the
            // repeating alarm's intent, so every firing of an alarm scheduled with true checks
            // without the time test.
            if (isBootFlug) {
                // 起動時はすぐに①②マイルストーンチェック
                checkAndNotify(records);
            } else {
                // 通常の定期アラームの場合
                // 8時0分のときのみ①②マイルストーンチェック
                if (calendar.get(Calendar.MINUTE) == 0) {
                    // The check runs only when the broadcast arrives in minute 0 of hour 8, local
                    // time; a delivery at 8:01 or later does nothing until the next alarm.
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 8) {
                        checkAndNotify(records);
                    }
                }
            }
        }
    }
}
