package com.qiyukf.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Per-message switches for push and unread counting.
 */
public class CustomMessageConfig implements Serializable {

    /** The push text of a team message starts with the sender's nick. */
    public boolean enablePushNick = true;
}
