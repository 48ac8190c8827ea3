package jp.co.belnovan.android.ikulog.ui;

import java.util.Calendar;

/**
 * One sleep period, from a sleep seal (4) to the following wake seal (5), and its place on the
 * graph's day rows.
 */
public final class SickPeriod {
    public Calendar start;
    public Calendar end;
    /**
     * Row and time of day where start falls on the graph; the end fields do the same for end.
     */
    public int startDay;
    public int startHour;
    public int startMinute;
    public int endDay;
    public int endHour;
    public int endMinute;
}
