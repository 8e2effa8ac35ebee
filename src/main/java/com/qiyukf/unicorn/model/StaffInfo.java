package com.qiyukf.unicorn.model;

import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;

/**
 * A customer-service staff member as the chat shows them: account, name and avatar url.
 */
public class StaffInfo implements UserInfo {
    /**
     * All three are fixed at construction. The chat reads name and avatar through UserInfo.
     */
    private final String account;
    private final String name;
    private final String avatar;

    public StaffInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
