/*
 * Adapts a Sigmob splash ad to AdPlatform3. loadAd checks its inputs, then starts the Sigmob SDK
 * and begins loading on the UI thread. show attaches the loaded ad to a container.
 * SigmobSplashListener turns Sigmob callbacks into AdEventListener calls for the saved ourBlockId.
 * destroy drops the ad, listener and container, while notifyClosed drops only the ad, so a new
 * load is needed before the next show.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.splash.WindSplashAd;
import com.sigmob.windad.splash.WindSplashAdListener;

/**
 * Sigmob splash platform: loads a Sigmob splash ad and shows it in the dispatcher's container. The
 * config's app key is the Sigmob app id and its extra the Sigmob app key.
 */
public class SigmobFeedPlatform extends AdPlatform3 {

    private static final String logTag = "MeiZuAds_" + SigmobFeedPlatform.class.getSimpleName();

    /**
     * Null until the UI-thread task runs, and null again after destroy or notifyClosed; show fails
     * while it is null.
     */
    private WindSplashAd splashAd;

    @Override
    public boolean isSdkAvailable() {
        return AdPlatform.hasSdkClass("com.sigmob.windad.WindAdSdk");
    }

    @Override
    public void loadAd(final Activity activity, final String appId, final String slotId, final String extra,
                       String ourBlockId, AdEventListener listener) {
        AdLog.i(logTag, "load Sigmob splash : [appId=" + appId + ",slotId=" + slotId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // Any check returning true ends the load here, before the SDK is touched; || skips the
        // checks after the first hit.
        if (isMissing("ourBlockId", ourBlockId) || isMissing("appKey", appId)
                || isMissing("thirdBlockId", slotId) || isMissing("appSecret", extra)
                || isMissing("activity", activity)) {
            return;
        }
        // SDK start, ad creation and loadAd all run on the activity's UI thread, so splashAd may
        // still be null right after loadAd returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // extra is passed as the Sigmob app key and appId as the app id; only the first
                // successful start takes effect.
                SigmobSdkManager.getInstance().init(activity.getApplication(), extra, appId);
                splashAd = new WindSplashAd(activity, slotId, new SigmobSplashListener());
                splashAd.loadAd();
            }
        });
    }

    @Override
    public void show(ViewGroup container, String extra, String ourBlockId) {
        AdLog.i(logTag, "Sigmob splash show : " + ourBlockId);
        this.ourBlockId = ourBlockId;
        // A null argument falls back to the container held by the base class; the argument itself
        // is not stored.
        ViewGroup target = container != null ? container : this.container;
        if (splashAd == null || target == null) {
            if (listener != null) {
                listener.onAdsFailure(ourBlockId, 1002, "No splash ad or container but call show()");
            }
            return;
        }
        splashAd.show(target);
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

    class SigmobSplashListener implements WindSplashAdListener {

        @Override
        public void onSplashAdLoadSuccess(String placementId) {
            AdLog.i(logTag, "onSplashAdLoadSuccess: " + placementId);
            if (listener != null) {
                listener.onAdsReady(ourBlockId);
                listener.onAdsRendering(ourBlockId);
            }
        }

        @Override
        public void onSplashAdLoadFail(WindAdError error, String placementId) {
            AdLog.w(logTag, "onSplashAdLoadFail: " + error);
            if (listener != null) {
                // Load failures use code 100102 with the Sigmob error text.
                listener.onAdsFailure(ourBlockId, 100102, error.toString());
            }
        }

        @Override
        public void onSplashAdShow(String placementId) {
            AdLog.i(logTag, "onSplashAdShow: " + placementId);
            if (listener != null) {
                listener.onAdsPresent(ourBlockId);
            }
        }

        @Override
        public void onSplashAdClick(String placementId) {
            AdLog.i(logTag, "onSplashAdClick: " + placementId);
            if (listener != null) {
                listener.onAdsClick(ourBlockId);
            }
        }

        @Override
        public void onSplashAdClose(String placementId) {
            AdLog.i(logTag, "onSplashAdClose: " + placementId);
            if (listener != null) {
                listener.onAdsDismissed(ourBlockId, 1);
            }
        }
    }
}
