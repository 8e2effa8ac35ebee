/*
 * Orders session messages oldest first by comparing their getTime() values; an argument that is
 * not a SessionMessage fails the cast.
 */
package com.qiyukf.unicorn.task;

import com.qiyukf.nimlib.session.SessionMessage;

import java.util.Comparator;

class SessionTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        SessionMessage p1 = (SessionMessage) o1;
        SessionMessage p2 = (SessionMessage) o2;
        return Long.compare(p1.getTime(), p2.getTime());
    }
}
