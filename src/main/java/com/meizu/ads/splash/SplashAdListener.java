package com.meizu.ads.splash;

public interface SplashAdListener {

    /**
     * Only loaded; the showing is reported separately by onAdShow.
     */
    void onAdLoaded();

    /**
     * The network's own countdown, where it has one.
     */
    void onTick(long millisUntilFinished);

    void onAdShow();

    void onAdClicked();

    void onAdClosed(int closeType);

    void onAdError(int errorCode, String errorMessage);
}
