/*
 * Groups notice entries under one calendar date.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import java.util.Calendar;
import java.util.List;

public final class NoticeGroup {
    public Calendar date;
    public List<NoticeDetail> items;
}
