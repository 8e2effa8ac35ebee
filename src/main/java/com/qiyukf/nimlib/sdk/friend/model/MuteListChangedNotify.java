package com.qiyukf.nimlib.sdk.friend.model;

/**
 * Event for observers of the mute list: an account and whether it is now muted.
 */
public class MuteListChangedNotify {

    private final String account;

    private final boolean mute;

    /**
     * When mute is true the account is now muted; when false, unmuted.
     */
    public MuteListChangedNotify(String account, boolean mute) {
        this.account = account;
        this.mute = mute;
    }
}
