/*
 * Holds a shared default id; its static block only creates a logger.
 */
package com.qiyukf.unicorn.task;

import org.slf4j.LoggerFactory;

public class Constants {

    public static final int DEFAULT_ID = 0;

    static {
        LoggerFactory.getLogger(Constants.class);
    }
}
