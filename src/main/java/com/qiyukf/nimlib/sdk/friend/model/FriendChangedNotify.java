package com.qiyukf.nimlib.sdk.friend.model;

import com.qiyukf.nimlib.friend.FriendInfo;

/**
 * Event for observers of the friend list: a friend added or changed, or an account removed.
 */
public class FriendChangedNotify {

    private final FriendInfo changed;

    private final String deletedAccount;

    /**
     * changed carries an added or updated friend, and deletedAccount a removal; neither is checked
     * for null.
     */
    public FriendChangedNotify(FriendInfo changed, String deletedAccount) {
        this.changed = changed;
        this.deletedAccount = deletedAccount;
    }
}
