/*
 * Mutable record of timing values: start, end, elapsed, last update, offset, two flags and a
 * label. It compares by value across all of them.
 */
package com.qiyukf.unicorn.model;

public class TimingState {

    private long startTime;
    private long endTime;
    private long elapsed;
    private boolean active;
    private boolean enabled;
    private long lastUpdate;
    private long offset;
    private String label;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        // null is stored as "", so an object after setLabel(null) equals one after setLabel("").
        this.label = label == null ? "" : label;
    }

    /**
     * Equal only when all eight fields match. label stays null until setLabel is called, and
     * a null label matches only another null label.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TimingState) {
            TimingState that = (TimingState) o;
            return this.startTime == that.startTime
                    && this.endTime == that.endTime
                    && this.elapsed == that.elapsed
                    && this.active == that.active
                    && this.enabled == that.enabled
                    && this.lastUpdate == that.lastUpdate
                    && this.offset == that.offset
                    && (this.label == null ? that.label == null : this.label.equals(that.label));
        }
        return false;
    }

}
