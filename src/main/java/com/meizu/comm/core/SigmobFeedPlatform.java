package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.splash.WindSplashAd;
import com.sigmob.windad.splash.WindSplashAdListener;

/**
 * Sigmob splash platform: loads a Sigmob splash ad and shows it in the dispatcher's container. The
 * config's app key is the Sigmob app id and its extra the Sigmob app key.
 */
public class SigmobFeedPlatform implements AdPlatform3 {

    private static final String logTag = "MeiZuAds_" + SigmobFeedPlatform.class.getSimpleName();

    private PlatformConfig config;
    private ViewGroup container;
    private AdEventListener listener;
    private String ourBlockId;
    private WindSplashAd splashAd;

    @Override
    public boolean isSdkAvailable() {
        try {
            Class.forName("com.sigmob.windad.WindAdSdk");
            return true;
        } catch (Throwable e) {
            return false;
        }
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
        // The Sigmob splash has no custom skip view.
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void loadAd(final Activity activity, final String appId, final String slotId, final String extra,
                       String ourBlockId, AdEventListener listener) {
        AdLog.i(logTag, "load Sigmob splash : [appId=" + appId + ",slotId=" + slotId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // The first missing field is reported with 4001, as BaseAdAdapter.validateParam does.
        String missing = TextUtils.isEmpty(ourBlockId) ? "ourBlockId" : TextUtils.isEmpty(appId) ? "appKey"
                : TextUtils.isEmpty(slotId) ? "thirdBlockId" : TextUtils.isEmpty(extra) ? "appSecret"
                : activity == null ? "activity" : null;
        if (missing != null) {
            if (listener != null) {
                listener.onAdsFailure(ourBlockId, 4001, ErrorMessages.missingParam(missing));
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
        // The Sigmob splash needs no resume handling.
    }

    @Override
    public void onPause() {
        // The Sigmob splash needs no pause handling.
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
