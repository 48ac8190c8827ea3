package jp.co.belnovan.android.ikulog.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** Ages shown on the child screens and used by notices (month bounds) and analytics. */
public class AgeSpanTest {

    @Test
    public void ageIsFullYearsMonthsAndTheDaysSinceTheLastMonthDay() {
        Calendar birth = CalendarUtils.createDate(2014, 0, 31);
        AgeSpan age = new AgeSpan(birth, CalendarUtils.createDate(2015, 2, 2));
        // 2014-01-31 + 13 months = 2015-02-28, then 2 days
        assertEquals(1, age.years);
        assertEquals(1, age.months);
        assertEquals(13, age.totalMonths());
        assertEquals("1歳1か月2日", age.formatText());

        // Only the date counts: the same day at 09:30 is still zero days old.
        assertEquals("0歳0か月0日", new AgeSpan(birth, CalendarUtils.createDateTime(2014, 0, 31, 9, 30)).formatText());
        // A Feb 29 birthday turns two on Feb 28 of a non-leap year, because the month's last day
        // stands in for the missing 29th.
        assertEquals("2歳0か月0日", new AgeSpan(CalendarUtils.createDate(2016, 1, 29),
                CalendarUtils.createDate(2018, 1, 28)).formatText()); // leap-day birthday
    }
}
