/*
 * Orders GroupItem objects by ascending period, which NoticeLoader fills from DisplayPriority,
 * returning the difference so period 2 sorts before period 5.
 */
package jp.co.belnovan.android.ikulog.util;

import java.util.Comparator;

import jp.co.belnovan.android.ikulog.model.GroupItem;

final class NoticeOrderComparator implements Comparator {

    final NoticeLoader owner;

    NoticeOrderComparator(NoticeLoader noticeloader) {
        super();
        owner = noticeloader;
    }

    @Override
    public final int compare(Object o, Object obj) {
        GroupItem o2 = (GroupItem) o;
        GroupItem obj2 = (GroupItem) obj;
        return o2.period - obj2.period;
    }
}
