package com.qiyukf.nimlib.track.report.trace;

/**
 * The trace that tracking events of one operation share.
 */
public class TraceInfo {

    private final String traceId;

    /**
     * Events that carry the same id belong to one operation.
     */
    public TraceInfo(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }
}
