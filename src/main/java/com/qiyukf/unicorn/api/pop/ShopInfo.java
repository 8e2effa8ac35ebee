package com.qiyukf.unicorn.api.pop;

/**
 * A shop the visitor consults: its account, name and avatar (logo) url.
 */
public interface ShopInfo {
    String getAccount();

    String getAvatar();

    String getName();
}
