/*
 * Orders PullMsg objects by their ids parsed as longs, largest first, so the newest message heads
 * a sorted list.
 */
package com.netease.youhuiquan.context;

import com.netease.youhuiquan.document.PullMsg;

import java.util.Comparator;

class PullMsgIdComparator implements Comparator {

    public int compareMsgIds(PullMsg msg1, PullMsg msg2) {
        try {
            // Sign flipped for descending order: ids 5 and 12 give 1, putting 12 first; a
            // non-numeric id makes the pair compare equal.
            return -(Long.valueOf(Long.parseLong(msg1.getId())).compareTo(Long.valueOf(Long.parseLong(msg2.getId()))));
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareMsgIds((PullMsg) lhs, (PullMsg) rhs);
    }

}
