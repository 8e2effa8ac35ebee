package com.qiyukf.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Names and avatars the app gives for accounts and teams in notifications.
 */
public interface UserInfoProvider {

    UserInfo getUserInfo(String account);

    /**
     * Gets the session as well, so the same account can be named differently in a team and in a
     * P2P chat.
     */
    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);

    /**
     * This avatar is a ready Bitmap, whereas UserInfo.getAvatar returns a String.
     */
    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);

    /**
     * The notification's title for message; null keeps the SDK's own.
     */
    String getDisplayTitleForMessageNotifier(IMMessage message);
}
