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
}
