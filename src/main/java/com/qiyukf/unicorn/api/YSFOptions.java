package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

/**
 * How the app sets up the SDK; null fields keep the SDK's defaults.
 */
public class YSFOptions {
    public TitleBarConfig titleBarConfig;
    public UICustomization uiCustomization;
    public OnMessageItemClickListener onMessageItemClickListener;
}
