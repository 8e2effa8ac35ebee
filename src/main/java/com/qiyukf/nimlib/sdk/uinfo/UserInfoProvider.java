package com.qiyukf.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Names and avatars the app gives for accounts and teams in notifications.
 */
public interface UserInfoProvider {

    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);

    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);
}
