/*
 * Loads a Baidu SplashAd on the activity's UI thread and shows it in a container, passing the
 * SDK's events to the AdEventListener from loadAd under the current own block id. loadAd stops at
 * the first missing input. show needs both a loaded ad object and a container. destroy drops the
 * ad, the listener and the container; notifyClosed drops only the ad.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

/**
 * Baidu splash platform: loads a Baidu splash ad and shows it in the dispatcher's container.
 */
public class BaiduFeedPlatform extends AdPlatform3 {

    private static final String logTag = "MeiZuAds_" + BaiduFeedPlatform.class.getSimpleName();

    private SplashAd splashAd;

    @Override
    public boolean isSdkAvailable() {
        return BaiduSdk.isAvailable(AdsSdkManager.appContext);
    }

    @Override
    public void loadAd(final Activity activity, final String appId, final String slotId, String extra,
                       String ourBlockId, AdEventListener listener) {
        AdLog.i(logTag, "load Baidu splash : [appId=" + appId + ",slotId=" + slotId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // A true result from isMissing ends the load before any SDK call. The checks run in this
        // order and stop at the first true one.
        if (isMissing("ourBlockId", ourBlockId) || isMissing("appKey", appId)
                || isMissing("thirdBlockId", slotId) || isMissing("activity", activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first non-empty app id starts the SDK; later ones are ignored by
                // BaiduSdk.
                BaiduSdk.getInstance().init(activity, appId);
                // splashAd is set inside the UI-thread task, so a show that runs before this task
                // finds it null and fails with 1002.
                splashAd = new SplashAd(activity, slotId, new BaiduSplashListener());
                splashAd.load();
            }
        });
    }

    @Override
    public void show(ViewGroup container, String extra, String ourBlockId) {
        AdLog.i(logTag, "Baidu splash show : " + ourBlockId);
        this.ourBlockId = ourBlockId;
        // The container passed to show takes precedence; the inherited field is used only when the
        // argument is null.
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
        // Only the ad is dropped: listener and container stay, and a later show fails with 1002
        // until loadAd runs again.
        splashAd = null;
    }

    class BaiduSplashListener implements SplashAdListener {

        @Override
        public void onAdLoaded() {
            AdLog.i(logTag, "onAdLoaded");
            if (listener != null) {
                // A load is reported as ready and then rendering, both at once, in this order.
                listener.onAdsReady(ourBlockId);
                listener.onAdsRendering(ourBlockId);
            }
        }

        @Override
        public void onAdFailed(String message) {
            AdLog.w(logTag, "onAdFailed : " + message);
            if (listener != null) {
                // Failure changes nothing here, so splashAd still refers to the failed ad and show
                // will call it.
                listener.onAdsFailure(ourBlockId, 100102, message);
            }
        }

        @Override
        public void onAdPresent() {
            AdLog.i(logTag, "onAdPresent");
            if (listener != null) {
                listener.onAdsPresent(ourBlockId);
            }
        }

        @Override
        public void onAdClick() {
            AdLog.i(logTag, "onAdClick");
            if (listener != null) {
                listener.onAdsClick(ourBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            AdLog.i(logTag, "onAdDismissed");
            if (listener != null) {
                listener.onAdsDismissed(ourBlockId, 1);
            }
        }
    }
}
