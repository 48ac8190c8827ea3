/*
 * Creates, truncates, parses, formats and compares Calendar values, with all text handled in
 * Locale.JAPAN. Every day comparison goes through epochDay, which reads only the year, month and
 * day fields, so times of day never affect day counts. monthsBetween builds on daysBetween, and
 * AgeSpan combines both. The seven public pattern strings are meant to be passed to formatDate and
 * parseDate.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日付の生成・切り捨て・書式・差分を扱うクラス。
 * 切り捨ての段階: 0=年, 1=月, 2=日, 3=時, 4=分, 5=秒 (それより下を 0 にする)。
 */
public final class CalendarUtils {

    public static final String yearFormat = "yyyy年";
    public static final String yearMonthFormat = "yyyy年M月";
    public static final String yearMonthDayFormat = "yyyy/MM/dd";
    public static final String yearMonthDayHourMinuteFormat = "yyyy/MM/dd HH:mm";
    public static final String monthDayFormat = "M/d";
    public static final String monthDayHourMinuteFormat = "M/d HH:mm";
    public static final String hourMinuteFormat = "HH:mm";

    /** 段階ごとに 0 にするフィールド (下の段階ほど多い)。 */
    private static final int[] FIELDS = {Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    private CalendarUtils() {
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar getNowTruncated(final int level) {
        return truncate(now(), level);
    }

    /** level より細かい単位を切り捨てた複製を返す (月は 0、日は 1)。 */
    public static Calendar truncate(final Calendar cal, final int level) {
        final Calendar res = (Calendar) cal.clone();
        // Level i clears FIELDS[i] and every later entry. Level 2 starts at HOUR_OF_DAY, which
        // gives midnight of the same day. A negative level is treated as 0, and a level of 6 or
        // more clears nothing. The day of the month is set to 1, not 0, because 0 would roll back
        // into the previous month.
        for (int i = Math.max(level, 0); i < FIELDS.length; i++) {
            res.set(FIELDS[i], FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0);
        }
        return res;
    }

    /** 解析できなければ null。 */
    public static Calendar parseDate(final String text, final String pattern) {
        return parseDate(text, new SimpleDateFormat(pattern, Locale.JAPAN));
    }

    public static Calendar parseDate(final String text, final SimpleDateFormat format) {
        try {
            final Calendar cal = Calendar.getInstance();
            // Catching Exception also covers a null text and a parse that fails, so both return
            // null.
            cal.setTime(format.parse(text));
            return cal;
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDate(final Calendar cal, final String pattern) {
        // A null Calendar formats as an empty string instead of throwing.
        return cal == null ? "" : new SimpleDateFormat(pattern, Locale.JAPAN).format(cal.getTime());
    }

    /** 例: "3/7(土)"、withYear なら "2015/3/7(土)"。 */
    public static String formatDateWithWeekday(final Context context, final Calendar cal, final boolean withYear) {
        return formatDate(cal, withYear ? "yyyy/M/d(E)" : "M/d(E)");
    }

    /** グラフの日ラベル。例: "7(土)"。 */
    public static String formatDayLabel(final Context context, final Calendar cal) {
        return formatDate(cal, "d(E)");
    }

    /** a の日付から b の日付を引いた日数 (時刻は見ない)。 */
    public static long daysBetween(final Calendar a, final Calendar b) {
        // Positive when a falls on a later day than b. Two times on the same day give 0.
        return epochDay(a) - epochDay(b);
    }

    /** from から to までに満了した月数 (月末は満了扱い: 1/31 から 4/30 で 3)。 */
    public static int monthsBetween(final Calendar from, final Calendar to) {
        // Counts calendar months first, then checks whether adding them to from overshoots to. For
        // January 15 to March 10, the first count is 2, but January 15 plus 2 months is March 15,
        // which is after March 10, so the result is 1.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        final Calendar step = (Calendar) from.clone();
        step.add(Calendar.MONTH, months);
        // Calendar.add clamps to the last day of a short month. That is why a month-end start
        // counts as a full month when to is the shorter month's last day.
        if (daysBetween(step, to) > 0) {
            months--;
        }
        return months;
    }

    public static int getDaysInMonth(final Calendar cal) {
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 日曜を 0 とする曜日の番号 (0..6)。 */
    public static int getWeekIndex(final Calendar cal) {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY maps Sunday to 0
        // and Saturday to 6.
        return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static boolean isSameDay(final Calendar a, final Calendar b) {
        return daysBetween(a, b) == 0;
    }

    /** month は 0 始まり。 */
    public static Calendar createDate(final int year, final int month, final int day) {
        return createDateTime(year, month, day, 0, 0);
    }

    public static Calendar createDateTime(final int year, final int month, final int day, final int hour, final int minute) {
        final Calendar cal = Calendar.getInstance();
        // clear() resets the seconds and milliseconds, so the result is exact. Because the
        // Calendar is lenient, out-of-range values roll over; for example, month 12 becomes
        // January of the next year.
        cal.clear();
        cal.set(year, month, day, hour, minute, 0);
        return cal;
    }

    public static void setTimeToStartOfDay(final Calendar cal) {
        // Truncates at level 2 and copies the millisecond instant back, so the caller's Calendar
        // is changed in place.
        cal.setTimeInMillis(truncate(cal, 2).getTimeInMillis());
    }

    public static void setTimeToEndOfDay(final Calendar cal) {
        setTimeToStartOfDay(cal);
        // One day after midnight minus 1 ms gives the last millisecond of the same day, normally
        // 23:59:59.999.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MILLISECOND, -1);
    }

    private static long epochDay(final Calendar cal) {
        // Calendar.MONTH is 0-based and LocalDate expects 1 to 12, hence the +1.
        return LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }
}
