package cn.various.advertising;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.various.advertising.callback.FullScreenAdCallback;
import cn.various.advertising.callback.SplashAdCallback;

/**
 * Stand-in for the ad SDK, which can't be had here. It shows no ad: every request ends in the
 * callback's error, so the caller's flow goes on as it does when no ad fills.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showSplashAd(Activity activity, ViewGroup adContainer, View tvSkip, View reSkip, SplashAdCallback callback) {
        callback.onAdError();
    }

    public void loadInsertAd(Activity activity, int slot, FullScreenAdCallback callback, boolean show) {
        callback.onAdError();
    }
}
