package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

/**
 * Options the app passes at init.
 */
public class SDKOptions {

    /** Which device details the SDK may read; null reads all. */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig;

    /** How URLs are hidden in the log; null logs them as they are. */
    public LogDesensitizationConfig logDesensitizationConfig;

    /** Server addresses that replace the built-in ones; null keeps them all. */
    public ServerAddresses serverConfig;

    /** Longest side of generated thumbnails in pixels; 0 or less uses the screen size. */
    public int thumbnailSize;

    /** Thumbnails of animated images stay animated. */
    public boolean animatedImageThumbnailEnabled;
}
