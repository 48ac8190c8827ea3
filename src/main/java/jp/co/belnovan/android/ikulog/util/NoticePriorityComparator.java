/*
 * Compares GroupItem objects by the difference of their period values, giving ascending order;
 * NoticeLoader sorts the list returned by filterNotices with it.
 */
package jp.co.belnovan.android.ikulog.util;

import java.util.Comparator;

import jp.co.belnovan.android.ikulog.model.GroupItem;

final class NoticePriorityComparator implements Comparator {

    final NoticeLoader owner;

    NoticePriorityComparator(NoticeLoader noticeloader) {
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
