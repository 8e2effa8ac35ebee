package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.session.SessionMessage;

/**
 * Lets the app write the notification texts; an empty result keeps the SDK's own.
 */
public interface MessageNotifierCustomization {

    /**
     * The body text of the notification; an empty result keeps the SDK's own text.
     */
    String makeNotifyContent(String nick, SessionMessage message);

    String makeTicker(String nick, SessionMessage message);
}
