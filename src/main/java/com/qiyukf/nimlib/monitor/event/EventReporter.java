package com.qiyukf.nimlib.monitor.event;

import com.qiyukf.nimlib.log.writer.facade.LogFacade;

/**
 * Reports an abnormal state of the SDK to the log.
 */
public class EventReporter {

    /**
     * Single shared instance; report only writes one fixed line to the log.
     */
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        LogFacade.info("EventReporter", "abnormal state reported");
    }
}
