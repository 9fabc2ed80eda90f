package com.meizu.ads.rewardvideo;

public interface RewardVideoAdListener {

    void onAdLoaded();

    /**
     * The block has no network that can serve it.
     */
    void onNoAd(int errorCode, String errorMessage);

    void onAdShow();

    void onAdClicked();

    /**
     * @param isComplete true when the video was watched to its end, so the reward is earned.
     */
    void onAdClosed(boolean isComplete);

    /**
     * Config failures, a 1002 from showAd before any load, and the network's own errors all arrive
     * here.
     */
    void onAdError(int errorCode, String errorMessage);
}
