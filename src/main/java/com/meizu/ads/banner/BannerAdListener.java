package com.meizu.ads.banner;

public interface BannerAdListener {

    void onAdLoaded();

    /**
     * The block has no network that can serve it.
     */
    void onNoAd(int errorCode, String errorMessage);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdError(int errorCode, String errorMessage);
}
