/*
 * Orders SickPeriod records by start Calendar, then by end when starts tie, which buildSegments
 * relies on when comparing with the last kept segment. Other argument types fail the cast.
 */
package jp.co.belnovan.android.ikulog.ui;

import java.util.Comparator;

/**
 * 睡眠時間記録のソート用
 */
public final class SleepSegmentComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        SickPeriod segment1 = (SickPeriod) object1;
        SickPeriod segment2 = (SickPeriod) object2;
        int startCompareResult = segment1.start.compareTo(segment2.start);
        if (startCompareResult == 0) {
            // 同じ開始時刻があり得る
            return (segment1.end.compareTo(segment2.end));
        }
        return startCompareResult;
    }
}
