/*
 * Splits the span from a birth date to a reference date into whole years, leftover whole months
 * and leftover days. It formats the three counts as plain Japanese text or as HTML with the
 * numbers enlarged.
 */
package jp.co.belnovan.android.ikulog.util;

import android.text.Html;

import java.util.Calendar;

/**
 * 生年月日から基準日までの年齢 (満年数・満月数・日数)。
 */
public final class AgeSpan {
    public final int years;
    public final int months;
    public final int days;

    /**
     * Example: birth on January 31 and at on March 5 of the next non-leap year. The total is 13
     * months, so years 1 and months 1. Birth plus 13 months clamps to February 28, which leaves
     * days 5.
     */
    public AgeSpan(final Calendar birth, final Calendar at) {
        final int total = CalendarUtils.monthsBetween(birth, at);
        years = total / 12;
        months = total % 12;
        final Calendar monthDay = (Calendar) birth.clone();
        monthDay.add(Calendar.MONTH, total);
        days = (int) CalendarUtils.daysBetween(at, monthDay);
    }

    /** 月齢 (years * 12 + months)。 */
    public int totalMonths() {
        return years * 12 + months;
    }

    /** 例: "1歳2か月3日"。 */
    public String formatText() {
        return String.format("%d歳%dか月%d日", years, months, days);
    }

    public CharSequence formatHtml() {
        return Html.fromHtml(String.format(
                "<big>%d</big><small>歳 </small> <big>%d</big><small>か月 </small><big>%d</big><small>日</small>",
                years, months, days));
    }
}
