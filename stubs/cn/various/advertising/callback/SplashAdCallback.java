package cn.various.advertising.callback;

/** Stand-in for the ad SDK's splash ad callback. */
public interface SplashAdCallback {
    void onAdShow();

    void onAdTimeout();

    void onAdSkip();

    void onAdError();

    void onADDismissed();

    void onAdClick();
}
