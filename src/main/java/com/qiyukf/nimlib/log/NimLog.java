package com.qiyukf.nimlib.log;

import com.qiyukf.nimlib.log.writer.facade.LogFacade;

/**
 * One-argument logging for the SDK core, written through LogFacade under fixed tags.
 */
public class NimLog {

    /**
     * Same as info: both go through LogFacade.coreInfo.
     */
    public static void write(String msg) {
        LogFacade.coreInfo(msg);
    }

    public static void info(String msg) {
        LogFacade.coreInfo(msg);
    }

    public static void error(String msg) {
        LogFacade.error("core", msg);
    }

    /**
     * Logged at info level under the "track" tag, apart from core lines.
     */
    public static void logTrack(String msg) {
        LogFacade.info("track", msg);
    }
}
