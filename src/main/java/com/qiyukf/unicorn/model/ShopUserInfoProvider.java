/*
 * Supplies shop identity to the messaging SDK's notifier: names and avatars for notifications,
 * keyed by shop account. getUserInfo looks in an in-memory map first, then falls back to
 * UserInfoCache storage and copies any hit into memory. cacheShopInfo writes to both layers. The
 * avatar method resolves the account through the SDK-wide provider in SdkContext rather than
 * through this instance. It then returns a bitmap of about 72dp square, or null while the image is
 * unavailable.
 */
package com.qiyukf.unicorn.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.pop.ShopInfo;
import com.qiyukf.unicorn.storage.UserInfoCache;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShopUserInfoProvider implements UserInfoProvider {
    private final Logger logger = LoggerFactory.getLogger(ShopUserInfoProvider.class);
    /**
     * In-memory layer over UserInfoCache. It is a plain HashMap, so concurrent callers share it
     * unguarded.
     */
    private Map<String, ShopInfo> shopCache = new HashMap<>();

    @Override
    public ShopInfo getUserInfo(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }

        // Lookups are case-insensitive: "ShopA" and "shopa" both read the key "shopa". A miss in
        // both layers returns null, and the null is not cached, so the next call queries storage
        // again.
        String nid = accountId.toLowerCase();
        ShopInfo shopInfo = shopCache.get(nid);
        if (shopInfo == null) {
            shopInfo = UserInfoCache.getShopInfo(nid);
            if (shopInfo != null) {
                shopCache.put(nid, shopInfo);
            }
        }
        return shopInfo;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String nid) {
        String uri = null;
        // With no provider registered, there is no way to resolve an avatar URL, so the notifier
        // gets no bitmap.
        if (SdkContext.getYsfUserInfoProvider() == null) {
            return null;
        }

        UserInfo shop = SdkContext.getYsfUserInfoProvider().getUserInfo(nid);
        if (shop != null) {
            uri = shop.getAvatar();
        }

        if (!TextUtils.isEmpty(uri)) {
            try {
                // The target edge is 72dp in pixels; at density 3 that gives size 216.
                int size = ScreenUtils2.dpToPx(72f);
                Bitmap bitmap = ImageLoader.getCachedBitmap(uri);
                if (bitmap == null) {
                    bitmap = ImageLoader.loadBitmap(uri, size, size);
                }


                // Bitmaps between two thirds and one and a half times the target width are used as
                // they are. At size 216 that range is 144 to 324 px in integer math; a 100 px or
                // 400 px bitmap is rescaled to 216x216.
                if (bitmap != null && (bitmap.getWidth() < 2 * size / 3 || bitmap.getWidth() > 3 * size / 2)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
                }

                // With neither a cached nor a synchronously loaded bitmap, an asynchronous load
                // with no callback starts and this call returns null.
                if (bitmap == null) {
                    ImageLoader.loadBitmapAsync(uri, size, size, null);
                }
                return bitmap;
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error("user custom image loader exception", e);
            }
        }

        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        logger.info("account id={}", account);
        // Account "-1" means a system message and shows the localized system name, but only when
        // an app context is set.
        if ("-1".equals(account) && SdkContext.getContext() != null) {
            return SdkContext.getContext().getString(R.string.ysf_system_message_name);
        }
        UserInfo shop = getUserInfo(account);
        // The raw account id is the fallback name when no shop info is known.
        return shop != null ? shop.getName() : account;
    }

    public void cacheShopInfo(ShopInfoImpl shopInfo) {
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.getAccount())) {
            return;
        }
        // Stored under the account as given, not lowercased, and also persisted through
        // UserInfoCache.
        shopCache.put(shopInfo.getAccount(), shopInfo);
        UserInfoCache.saveShopInfo(shopInfo);
    }

    @Override
    public String getDisplayTitleForMessageNotifier(IMMessage imMessage) {
        return null;
    }

}
