package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

/**
 * Baidu splash platform: loads a Baidu splash ad and shows it in the dispatcher's container.
 */
public class BaiduFeedPlatform implements AdPlatform3 {

    private static final String logTag = "MeiZuAds_" + BaiduFeedPlatform.class.getSimpleName();

    private PlatformConfig config;
    private ViewGroup container;
    private AdEventListener listener;
    private String ourBlockId;
    private SplashAd splashAd;

    @Override
    public boolean isSdkAvailable() {
        return BaiduSdk.isAvailable(AdsSdkManager.appContext);
    }

    @Override
    public void init(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public PlatformConfig getConfig() {
        return config;
    }

    @Override
    public void setSplashView(View splashView) {
        // The Baidu splash has no custom skip view.
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void loadAd(final Activity activity, final String appId, final String slotId, String extra,
                       String ourBlockId, AdEventListener listener) {
        AdLog.i(logTag, "load Baidu splash : [appId=" + appId + ",slotId=" + slotId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // The first missing field is reported with 4001, as BaseAdAdapter.validateParam does.
        String missing = TextUtils.isEmpty(ourBlockId) ? "ourBlockId" : TextUtils.isEmpty(appId) ? "appKey"
                : TextUtils.isEmpty(slotId) ? "thirdBlockId" : activity == null ? "activity" : null;
        if (missing != null) {
            if (listener != null) {
                listener.onAdsFailure(ourBlockId, 4001, ErrorMessages.missingParam(missing));
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiduSdk.getInstance().init(activity, appId);
                splashAd = new SplashAd(activity, slotId, new BaiduSplashListener());
                splashAd.load();
            }
        });
    }

    @Override
    public void show(ViewGroup container, String extra, String ourBlockId) {
        AdLog.i(logTag, "Baidu splash show : " + ourBlockId);
        this.ourBlockId = ourBlockId;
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
    public void onResume() {
        // The Baidu splash needs no resume handling.
    }

    @Override
    public void onPause() {
        // The Baidu splash needs no pause handling.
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

    class BaiduSplashListener implements SplashAdListener {

        @Override
        public void onAdLoaded() {
            AdLog.i(logTag, "onAdLoaded");
            if (listener != null) {
                listener.onAdsReady(ourBlockId);
                listener.onAdsRendering(ourBlockId);
            }
        }

        @Override
        public void onAdFailed(String message) {
            AdLog.w(logTag, "onAdFailed : " + message);
            if (listener != null) {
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
