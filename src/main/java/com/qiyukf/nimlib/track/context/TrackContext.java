/*
 * Holds one process-wide set of tracking parameters, made up of string and object maps and a trace
 * record, each null until set and replaced whole by its setter.
 */
package com.qiyukf.nimlib.track.context;

import com.qiyukf.nimlib.track.report.trace.TraceInfo;

import java.util.Map;

/**
 * 埋点context
 */
public class TrackContext {

    private static TrackContext instance = new TrackContext();
    private Map<String,String> stringParams = null;

    private Map<String,Object> objectParams = null;

    private TraceInfo trace = null;


    public static TrackContext getInstance() {
        return instance;
    }

    public void setStringParams(Map<String,String> stringParams) {
        this.stringParams = stringParams;
    }

    public Map<String,String> getStringParams() {
        return stringParams;
    }

    public TraceInfo getTrace() {
        return trace;
    }

    public  String getTraceId(){
        // A local copy lets the null check and the getTraceId call use the same object even if
        // setTrace runs in between.
        TraceInfo trace = this.trace;
        if (trace==null){
            return null;
        } else{
            return trace.getTraceId();
        }

    }

    public void setObjectParams(Map<String,Object> objectParams) {
        this.objectParams = objectParams;
    }

    public Map<String,Object> getObjectParams() {
        return objectParams;
    }

    public void setTrace(TraceInfo trace){
        this.trace = trace;
    }
}
