package com.qiyukf.nimlib.sdk.misc.model;

/**
 * What the SDK hides when it writes its log.
 */
public class LogDesensitizationConfig {

    /** Download URLs are written encoded instead of in clear. */
    public boolean hideDownloadUrl;

    /**
     * Reads the public field, which defaults to false.
     */
    public boolean isHideDownloadUrl() {
        return hideDownloadUrl;
    }
}
