package com.qiyukf.unicorn.uiconfig;

import com.qiyukf.unicorn.SdkContext;

/**
 * The look the chat screens take from the SDK's settings.
 */
public class UiConfigManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final UiConfigManager instance = new UiConfigManager();

    public static UiConfigManager getInstance() {
        return instance;
    }

    /**
     * The settings are read from the SDK, so they are ready once the SDK has been started.
     */
    public boolean isReady() {
        return SdkContext.getContext() != null;
    }
}
