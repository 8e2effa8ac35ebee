package com.qiyukf.unicorn.api.customization.title_bar;

/**
 * The app's own icons for the chat title bar's buttons; 0 keeps the SDK's icon.
 */
public class TitleBarConfig {
    public int titleBarRightQuitBtnBack;
    public int titleBarRightEvaluatorBtnBack;
    public int titleBarRightHumanBtnBack;
}
