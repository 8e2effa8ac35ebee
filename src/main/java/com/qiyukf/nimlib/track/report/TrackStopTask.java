/*
 * Runs an upload on the owning TrackReporter with false, discarding any exception it throws.
 */
package com.qiyukf.nimlib.track.report;

class TrackStopTask implements Runnable {

    final TrackReporter owner;

    TrackStopTask(TrackReporter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            TrackReporter.upload(owner, false);
        } catch (Exception ignored) {
        }
    }
}
