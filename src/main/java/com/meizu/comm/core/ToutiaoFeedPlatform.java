/*
 * Adapts a Toutiao splash ad to AdPlatform3. loadAd checks inputs and requests the splash.
 * SplashListener stores the loaded ad and, as its interaction listener, forwards show, click, skip
 * and timeout to the AdEventListener for the saved ourBlockId. show places the stored ad in a
 * container and remembers any non-null container for later calls.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Toutiao splash platform. loadAd loads the splash and reports it ready and rendering; show puts
 * it into the dispatcher's container.
 */
public class ToutiaoFeedPlatform extends AdPlatform3 {

    private static final String logTag = "MeiZuAds_" + ToutiaoFeedPlatform.class.getSimpleName();

    /**
     * Set only in onLoad; destroy and notifyClosed clear it, after which show reports 1002 until a
     * new load.
     */
    private TTSplashAd splashAd;

    @Override
    public boolean isSdkAvailable() {
        return AdPlatform.hasSdkClass("com.bytedance.sdk.openadsdk.TTAdSdk");
    }

    @Override
    public void loadAd(Activity activity, String appId, String slotId, String extra, String ourBlockId,
                       AdEventListener listener) {
        AdLog.i(logTag, "load Toutiao splash : [appId=" + appId + ",slotId=" + slotId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // extra is neither checked nor used; any check returning true ends loadAd before the SDK
        // is called.
        if (isMissing("ourBlockId", ourBlockId) || isMissing("appKey", appId)
                || isMissing("thirdBlockId", slotId) || isMissing("activity", activity)) {
            return;
        }
        TTAdSdk.init(activity, appId).loadSplashAd(slotId, new SplashListener());
    }

    @Override
    public void show(ViewGroup container, String extra, String ourBlockId) {
        this.ourBlockId = ourBlockId;
        // A non-null container replaces the stored one, so a later show(null, ...) reuses it.
        if (container != null) {
            this.container = container;
        }
        if (splashAd == null || this.container == null) {
            if (listener != null) {
                listener.onAdsFailure(ourBlockId, 1002, "Toutiao splash is not loaded or has no container.");
            }
            return;
        }
        splashAd.show(this.container);
    }

    @Override
    public void destroy() {
        splashAd = null;
        listener = null;
        container = null;
    }

    @Override
    public void notifyClosed() {
        splashAd = null;
    }

    class SplashListener implements TTAdNative.LoadListener<TTSplashAd>, TTSplashAd.InteractionListener {

        @Override
        public void onLoad(TTSplashAd ad) {
            splashAd = ad;
            // This listener becomes the ad's interaction listener, so show, click, skip and
            // time-over events reach the methods below.
            splashAd.setInteractionListener(this);
            if (listener != null) {
                listener.onAdsReady(ourBlockId);
                listener.onAdsRendering(ourBlockId);
            }
        }

        @Override
        public void onError(int code, String message) {
            AdLog.e(logTag, "Toutiao splash error: " + code + " " + message);
            if (listener != null) {
                // Load errors use 100102 with Toutiao's code and message.
                listener.onAdsFailure(ourBlockId, 100102, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdsPresent(ourBlockId);
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdsClick(ourBlockId);
            }
        }

        /**
         * Skipping and running out of time both end in onAdsDismissed with 1, so the listener
         * cannot tell them apart.
         */
        @Override
        public void onAdSkip() {
            if (listener != null) {
                listener.onAdsDismissed(ourBlockId, 1);
            }
        }

        @Override
        public void onAdTimeOver() {
            if (listener != null) {
                listener.onAdsDismissed(ourBlockId, 1);
            }
        }
    }
}
