/*
 * Pins the date rules of CalendarUtils: truncation to a level, start and end of day, signed day
 * and month differences, the Sunday-first week index, month lengths, and formatting and parsing.
 * Every calendar is built with createDate or createDateTime in the default time zone. The at
 * helper adds the seconds and milliseconds those helpers don't take.
 */
package jp.co.belnovan.android.ikulog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The date rules the day timeline, graphs, calendar grid, age notices and ages rest on. */
public class CalendarUtilsTest {

    /**
     * Takes the month as 1 to 12 and passes month minus one, so at(2015, 3, 7, ...) is 7 March
     * 2015.
     */
    private static Calendar at(int y, int m1, int d, int h, int mi, int s, int ms) {
        Calendar c = CalendarUtils.createDateTime(y, m1 - 1, d, h, mi);
        c.set(Calendar.SECOND, s);
        c.set(Calendar.MILLISECOND, ms);
        return c;
    }

    @Test
    public void truncationLevelsDropEverythingBelowTheirUnit() {
        Calendar t = at(2015, 3, 7, 13, 45, 27, 123);
        // Level 1 keeps the month and resets the day to 1, level 2 keeps the day, level 4 keeps
        // the minutes and level 5 keeps the seconds.
        assertEquals(at(2015, 3, 1, 0, 0, 0, 0), CalendarUtils.truncate(t, 1));
        assertEquals(at(2015, 3, 7, 0, 0, 0, 0), CalendarUtils.truncate(t, 2));
        assertEquals(at(2015, 3, 7, 13, 45, 0, 0), CalendarUtils.truncate(t, 4));
        assertEquals(at(2015, 3, 7, 13, 45, 27, 0), CalendarUtils.truncate(t, 5));
        assertEquals(123, t.get(Calendar.MILLISECOND)); // the argument is left as it was

        Calendar end = at(2015, 3, 7, 13, 45, 27, 123);
        CalendarUtils.setTimeToEndOfDay(end);
        assertEquals(at(2015, 3, 7, 23, 59, 59, 999), end);
        CalendarUtils.setTimeToStartOfDay(end);
        assertEquals(at(2015, 3, 7, 0, 0, 0, 0), end);
    }

    @Test
    public void daysBetweenCountsCalendarDaysWithSignAndIgnoresTime() {
        Calendar lateFeb = at(2016, 2, 28, 23, 50, 0, 0);
        Calendar earlyMar = at(2016, 3, 1, 0, 10, 0, 0);
        // Gives the first argument minus the second, by date only: 28 February to 1 March 2016
        // passes 29 February, so the result is 2, though the times are 20 minutes apart.
        assertEquals(2, CalendarUtils.daysBetween(earlyMar, lateFeb)); // leap day in between
        assertEquals(-2, CalendarUtils.daysBetween(lateFeb, earlyMar));
        assertEquals(0, CalendarUtils.daysBetween(at(2016, 3, 1, 23, 59, 0, 0), earlyMar));
        // 2016 is a leap year, so the whole year counts 366 days, and the noon start time has no
        // effect.
        assertEquals(366, CalendarUtils.daysBetween(at(2017, 1, 1, 0, 0, 0, 0), at(2016, 1, 1, 12, 0, 0, 0)));
        assertTrue(CalendarUtils.isSameDay(earlyMar, at(2016, 3, 1, 23, 0, 0, 0)));
    }

    @Test
    public void monthsBetweenCountsFullMonthsWithMonthEndsComplete() {
        Calendar jan31 = CalendarUtils.createDate(2015, 0, 31);
        // 31 January plus three months falls past the end of April, so 30 April, the last day,
        // completes the third month, while 29 April still counts two.
        assertEquals(3, CalendarUtils.monthsBetween(jan31, CalendarUtils.createDate(2015, 3, 30)));
        assertEquals(2, CalendarUtils.monthsBetween(jan31, CalendarUtils.createDate(2015, 3, 29)));
        Calendar birth = CalendarUtils.createDate(2015, 2, 7);
        // From 7 March 2015 the twelfth month only completes on 7 March 2016, and the 8:00 time on
        // that day doesn't change the count.
        assertEquals(11, CalendarUtils.monthsBetween(birth, CalendarUtils.createDate(2016, 2, 6)));
        assertEquals(12, CalendarUtils.monthsBetween(birth, at(2016, 3, 7, 8, 0, 0, 0)));
    }

    @Test
    public void monthGridStartsOnSundayAndKnowsMonthLengths() {
        // createDate takes a 0-based month, so (2015, 2, 1) is 1 March 2015, a Sunday at index 0,
        // and 7 March, a Saturday, is index 6.
        assertEquals(0, CalendarUtils.getWeekIndex(CalendarUtils.createDate(2015, 2, 1)));  // Sunday
        assertEquals(6, CalendarUtils.getWeekIndex(CalendarUtils.createDate(2015, 2, 7)));  // Saturday
        assertEquals(29, CalendarUtils.getDaysInMonth(CalendarUtils.createDate(2016, 1, 10)));
        assertEquals(28, CalendarUtils.getDaysInMonth(CalendarUtils.createDate(2015, 1, 10)));
    }

    @Test
    public void datesRoundTripThroughTheirFormatsAndBadTextGivesNull() {
        Calendar dob = CalendarUtils.createDate(2014, 11, 24);
        String text = CalendarUtils.formatDate(dob, CalendarUtils.yearMonthDayFormat);
        assertEquals(dob, CalendarUtils.parseDate(text, CalendarUtils.yearMonthDayFormat));
        assertEquals("12/24", CalendarUtils.formatDate(dob, CalendarUtils.monthDayFormat));
        // A null first argument is accepted here, and the weekday follows the date in parentheses.
        assertEquals("12/24(水)", CalendarUtils.formatDateWithWeekday(null, dob, false));
        // Empty text and null text both give null instead of throwing.
        assertNull(CalendarUtils.parseDate("", "yyyy/MM/dd HH:mm:ss"));
        assertNull(CalendarUtils.parseDate(null, CalendarUtils.yearMonthDayFormat));
    }
}
