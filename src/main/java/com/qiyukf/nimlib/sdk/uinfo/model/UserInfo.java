package com.qiyukf.nimlib.sdk.uinfo.model;

/**
 * The name and avatar shown for an account.
 */
public interface UserInfo {

    /**
     * UserInfoProvider.getUserInfo returns this for an account.
     */
    String getName();

    String getAvatar();
}
