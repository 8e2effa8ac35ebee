package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;
import com.qiyukf.unicorn.api.event.SdkEvents;

/**
 * How the app sets up the SDK; null fields keep the SDK's defaults.
 */
public class YSFOptions {
    public TitleBarConfig titleBarConfig;
    public UICustomization uiCustomization;
    public SdkEvents sdkEvents;
}
