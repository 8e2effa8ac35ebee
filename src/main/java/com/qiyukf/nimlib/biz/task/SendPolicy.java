package com.qiyukf.nimlib.biz.task;

/**
 * How a request goes out: DEFAULT sends it once over the link as it is.
 */
public enum SendPolicy {
    /**
     * The only value, so every request goes out this way.
     */
    DEFAULT
}
