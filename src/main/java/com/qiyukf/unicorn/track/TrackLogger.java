package com.qiyukf.unicorn.track;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log of the tracking module; the config callback reports through it.
 */
public class TrackLogger {

    /**
     * Named after this class, so its lines are grouped under TrackLogger.
     */
    final Logger logger = LoggerFactory.getLogger(TrackLogger.class);
}
