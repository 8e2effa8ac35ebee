package com.qiyukf.unicorn.api;

/**
 * The app's look for the chat screen; a resource id of 0 or less keeps the SDK's own.
 */
public class UICustomization {
    /**
     * Background drawable resource ids for the left and right message bubbles.
     */
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
    /**
     * The title bar's look: 1 light icons (for a dark bar), any other value dark icons.
     */
    public int titleBarStyle;
}
