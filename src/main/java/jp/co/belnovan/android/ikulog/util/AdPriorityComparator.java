/*
 * Orders Entry objects by ascending priority by returning the difference of their priority values,
 * so priority 1 sorts before priority 3.
 */
package jp.co.belnovan.android.ikulog.util;

import java.util.Comparator;

import jp.co.belnovan.android.ikulog.model.Entry;

final class AdPriorityComparator implements Comparator {

    final NoticeLoader owner;

    AdPriorityComparator(NoticeLoader noticeloader) {
        super();
        owner = noticeloader;
    }

    @Override
    public final int compare(Object o, Object obj) {
        Entry o2 = (Entry) o;
        Entry obj2 = (Entry) obj;
        return o2.priority - obj2.priority;
    }
}
