package cn.various.advertising.callback;

/** Stand-in for the ad SDK's interstitial ad callback. */
public interface FullScreenAdCallback {
    void onADClosed();

    void onAdClicked();

    void onAdError();

    void onAdShow();
}
