package com.qiyukf.unicorn.api.customization.title_bar;

/**
 * The app's own icons and text colour for the chat title bar's buttons; 0 keeps the SDK's.
 */
public class TitleBarConfig {
    /**
     * Background resource ids of the quit, evaluate and request-human buttons.
     */
    public int titleBarRightQuitBtnBack;
    public int titleBarRightEvaluatorBtnBack;
    public int titleBarRightHumanBtnBack;
    /**
     * Text colour (ARGB) of the folded menu's titles; 0 keeps the SDK's.
     */
    public int titleBarRightTextColor;
}
