/*
 * Resolves agent (staff) identity for the messaging SDK's notifier, keyed by account or by account
 * plus group id. addStaff records an agent in memory and in UserInfoCache. getUserInfo reads
 * memory, then storage, and otherwise builds a placeholder, so it never returns null. The notifier
 * methods map the id "-1" to the current agent from SessionHelper. They then fetch the avatar
 * bitmap, or the name, through these lookups.
 */
package com.qiyukf.unicorn.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.storage.UserInfoCache;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaffUserInfoProvider implements UserInfoProvider {

    private final Logger logger = LoggerFactory.getLogger("StaffManager");
    /**
     * Memory layer keyed by nid; lookup misses also get cached here as placeholders.
     */
    private Map<String, StaffInfo> staffCache = new HashMap<>();

    public void addStaff(String id, String name, String avatar, String groupId) {
        // The stored StaffInfo always carries id + groupId as its account, even when the memory
        // key is just id. For example, id "12" with groupId "5" gives "125".
        StaffInfo staffInfo = new StaffInfo(id + groupId, name, avatar);

        UserInfoCache.saveStaffInfo(staffInfo);
        // An empty group keeps the key as the bare id, so getUserInfo("12") finds it; a group id
        // "5" is only found through getUserInfo("125").
        if (TextUtils.isEmpty(groupId)) {
            staffCache.put(id, staffInfo);
        } else {
            staffCache.put(id + groupId, staffInfo);
        }
    }

    /**
     * Prefixes the id with "STAFF_GROUP", so staff id "9" gives "STAFF_GROUP9".
     */
    public static String buildStaffGroupKey(String staffId) {
        return "STAFF_GROUP" + staffId;
    }

    @Override
    public UserInfo getUserInfo(String nid) {
        UserInfo userInfo = staffCache.get(nid);
        if (userInfo == null) {
            // The SDK's own logged-in account gets an empty placeholder and never reads storage.
            if (TextUtils.equals(nid, SdkContext.getAccount())) {
                userInfo = new StaffInfo(SdkContext.getAccount(), "", "");
            } else {
                userInfo = UserInfoCache.getStaffInfo(nid);
                if (userInfo == null) {
                    // An unknown nid still gets a StaffInfo built from nid and two empty strings
                    // in place of name and avatar, so callers can skip null checks.
                    userInfo = new StaffInfo(nid, "", "");
                }
            }

            // Placeholders are cached too, so storage is read at most once per nid until addStaff
            // overwrites the entry.
            staffCache.put(nid, (StaffInfo) userInfo);
        }

        return userInfo;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String nid) {
        String uri = null;
        if (SdkContext.getYsfUserInfoProvider() == null) {
            return null;
        }

        // "-1" stands for the agent of the current session, and the lookup uses that agent's
        // account.
        if ("-1".equals(nid)) {
            nid = SessionHelper.getCurrentStaffAccount();
        }
        UserInfo staffUserInfo = SdkContext.getYsfUserInfoProvider().getUserInfo(nid);
        if (staffUserInfo != null) {
            uri = staffUserInfo.getAvatar();
        }

        if (!TextUtils.isEmpty(uri)) {
            try {
                int size = ScreenUtils2.dpToPx(72f);
                Bitmap bitmap = ImageLoader.getCachedBitmap(uri);
                if (bitmap == null) {
                    bitmap = ImageLoader.loadBitmap(uri, size, size);
                }


                // Same size window as the shop avatar: at size 216, widths outside 144 to 324 px
                // are rescaled to 216x216.
                if (bitmap != null && (bitmap.getWidth() < 2 * size / 3 || bitmap.getWidth() > 3 * size / 2)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
                }

                if (bitmap == null) {
                    ImageLoader.loadBitmapAsync(uri, size, size, null);
                }
                return bitmap;
            } catch (Throwable e) {
                logger.error("user custom image loader exception", e);
            }
        }
        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String nid, String sessionId, SessionTypeEnum sessionType) {
        SessionState sessionState = com.qiyukf.unicorn.SdkContext.getSessionManager().getSessionState(sessionId);
        // The nickname from the session state stands in for nid "-1". When no state exists, the
        // current staff account is used instead.
        String session = sessionState == null ? SessionHelper.getCurrentStaffAccount() : sessionState.nickname;

        if ("-1".equals(nid)) {
            nid = session;
        }

        // getUserInfo never returns null here, so getName is always reached.
        StaffInfo staffInfo = (StaffInfo) getUserInfo(nid);
        return staffInfo.getName();
    }

    @Override
    public String getDisplayTitleForMessageNotifier(IMMessage imMessage) {
        return null;
    }
}
