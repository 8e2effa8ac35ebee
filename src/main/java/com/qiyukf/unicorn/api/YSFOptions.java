package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;
import com.qiyukf.unicorn.api.event.SdkEvents;

/**
 * How the app sets up the SDK; null fields keep the SDK's defaults.
 */
public class YSFOptions {
    public TitleBarConfig titleBarConfig;
    public UICustomization uiCustomization;
    /**
     * Null leaves link taps to the SDK's own handling.
     */
    public OnMessageItemClickListener onMessageItemClickListener;
    /**
     * How a choice message offers its items: 0 or less in the row only, 1 also in a centred
     * dialog, more in a dialog at the bottom.
     */
    public int categoryDialogStyle;

    /**
     * The app logs in to the chat service itself; the SDK then leaves that login alone.
     */
    public boolean isMixSDK;

    /**
     * A null sdkEvents, or a null factory inside it, leaves every event to the SDK.
     */
    public SdkEvents sdkEvents;
}
