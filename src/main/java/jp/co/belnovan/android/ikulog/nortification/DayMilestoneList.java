/*
 * Ten fixed day counts from 10 to 300, stored as Long so they match the long day count that
 * AgeNotifyReceiver looks up with contains.
 */
package jp.co.belnovan.android.ikulog.nortification;

import java.util.LinkedList;

final class DayMilestoneList extends LinkedList<Long> {
    DayMilestoneList() {
        add((long) 10);
        add((long) 20);
        add((long) 30);
        add((long) 40);
        add((long) 50);
        add((long) 80);
        add((long) 99);
        add((long) 150);
        add((long) 200);
        add((long) 300);
    }

}
