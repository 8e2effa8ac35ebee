package com.qiyukf.unicorn.api.pop;

import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;

/**
 * A shop the visitor consults: its account, name and avatar (logo) url.
 */
public interface ShopInfo extends UserInfo {
    String getAccount();

    String getAvatar();

    String getName();
}
