package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.session.SessionMessage;

/**
 * The customization with styled texts; used instead of the plain methods when implemented.
 */
public interface MessageNotifierCustomizationCompat extends MessageNotifierCustomization {

    /**
     * CharSequence lets the app return styled text, such as Spanned, instead of a plain String.
     */
    CharSequence makeNotifyContentChars(String nick, SessionMessage message);

    CharSequence makeTickerChars(String nick, SessionMessage message);
}
