/*
 * Supplies the value that means no backup date exists.
 */
package jp.co.belnovan.android.ikulog.util;

import java.util.Calendar;

/**
 * バックアップ日付の既定値。
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** バックアップしていない状態の日付 (日付なし)。 */
    public static Calendar defaultDate() {
        return null;
    }
}
