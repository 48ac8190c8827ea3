package jp.co.belnovan.android.ikulog.ui;

/**
 * Nursing (seal 2) sums of one period: minutes and counts for the right side (value2 1), the left
 * side (value2 2) and all entries.
 */
public final class MilkDayStats {
    public int rightMinutes;
    public int rightCount;
    public int leftMinutes;
    public int leftCount;
    /**
     * These cover all entries, so they need not equal right plus left.
     */
    public int sumMinutes;
    public int sumCount;
}
