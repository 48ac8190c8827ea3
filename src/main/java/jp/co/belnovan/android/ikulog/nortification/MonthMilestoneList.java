/*
 * Fixed month anniversaries of 2, 6 and 12, held as Integer to match the int month count.
 */
package jp.co.belnovan.android.ikulog.nortification;

import java.util.LinkedList;

final class MonthMilestoneList extends LinkedList<Integer> {
    MonthMilestoneList() {
        add(2);
        add(6);
        add(12);
    }

}
