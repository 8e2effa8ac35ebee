package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): QQ and WeChat sign-in can't be had.
 * A plain local sign-in: each platform has one open id on this device, made once and kept;
 * getPlatformInfo authorizes the platform and answers with that id; deleteOauth removes only the
 * authorization. Callbacks come on the main thread, after the call returns, as the SDK's do.
 */
public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_socialize_stand_in", Context.MODE_PRIVATE);
    }

    /** The authorizations live in the app's preferences, so each caller may have its own handle. */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs.getBoolean(platform.name(), false);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String idKey = platform.name() + "_openid";
        String openid = prefs.getString(idKey, null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(idKey, openid).putBoolean(platform.name(), true).apply();
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        // Unlike the SDK, which gives the user's nickname and avatar link, the name is built from
        // the open id and iconurl is empty.
        data.put("name", platform.name() + "_" + openid.substring(0, 6));
        data.put("iconurl", "");
        handler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        prefs.edit().remove(platform.name()).apply();
        handler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
        });
    }

    /** The sign-in here needs no other screen, so no result comes back through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
