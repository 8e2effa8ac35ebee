package com.qiyukf.nimlib.sdk.friend.model;

/**
 * Event for observers of the blacklist: an account added to it, or one removed from it.
 */
public class BlackListChangedNotify {

    private final String addedAccount;

    private final String removedAccount;

    /**
     * Both accounts are kept as given; neither is checked for null.
     */
    public BlackListChangedNotify(String addedAccount, String removedAccount) {
        this.addedAccount = addedAccount;
        this.removedAccount = removedAccount;
    }
}
