/*
 * Process-wide singleton that turns pairs of timed status reports into two states: blocked, and a
 * 20-second cooldown. recordStatus sets both, isBlocked and isInCooldown read them, and reset
 * clears them.
 */
package com.qiyukf.unicorn.m.net;

import java.util.LinkedList;
import java.util.List;

public class ErrorTracker {

    private static volatile ErrorTracker instance = null;
    private long lastErrorTime = -1;
    private boolean blocked = false;
    private List<Long> timestamps = new LinkedList<>();

    private ErrorTracker() {
    }

    public static ErrorTracker getInstance() {
        if (instance == null) {
            synchronized (ErrorTracker.class) {
                if (instance == null) {
                    instance = new ErrorTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void reset() {
        lastErrorTime = -1;
        blocked = false;
    }

    public synchronized boolean isBlocked() {
        return blocked;
    }

    public synchronized boolean isInCooldown() {
        long now = System.currentTimeMillis();
        return lastErrorTime != -1 && (now - lastErrorTime) < 20 * 1000;
    }

    // Two records within one second: status 100 sets blocked, status 101 starts the cooldown.
    public synchronized void recordStatus(long time, int status) {
        if (timestamps == null) {
            return;
        }
        // Holds at most one earlier timestamp; the first report only stores its time.
        if (timestamps.size() < 1) {
            timestamps.add(time);
            return;
        }
        // Example: reports at 5000 and 5600 with status 101 set the cooldown start to 5600, so
        // isInCooldown is true until 25600. Other statuses change nothing, but the stored time is
        // still cleared.
        if (time - timestamps.get(0) < 1000) {
            if (status == 100) {
                blocked = true;
            } else if (status == 101) {
                lastErrorTime = time;
                blocked = false;
            }
            timestamps.clear();
        } else {
            // When the reports are too far apart, the newer time replaces the stored one and
            // becomes the reference for the next report.
            timestamps.remove(0);
            timestamps.add(time);
        }
    }

}
