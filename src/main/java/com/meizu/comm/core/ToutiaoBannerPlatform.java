/*
 * Adapts a Toutiao banner to BannerPlatform. preload validates inputs, reports the request and
 * asks Toutiao for a banner view. showAd puts that view into the base class's container once it
 * has loaded. BannerListener receives the load result and, set as the view's interaction listener,
 * its show and click events, moving state and reporting each step through reportStat.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerView;

/**
 * Toutiao banner. preload loads the banner view with the slot's refresh interval; showAd puts it
 * into the container. state is 1 after a request, 2 on load, 3 on show and 4 on failure.
 */
public class ToutiaoBannerPlatform extends BannerPlatform {

    private static final String logTag = "MeiZuAds_" + ToutiaoBannerPlatform.class.getSimpleName();

    /**
     * Kept from preload so later Toutiao callbacks and showAd report to the same caller.
     */
    private AdCallback callback;
    private TTBannerView bannerView;

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload Toutiao banner : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        this.ourBlockId = ourBlockId;
        // Any check returning true ends preload before the request is reported or state changes;
        // || stops at the first.
        boolean isNotValidate = validateParam(this.callback, ourBlockId, 2, ourBlockId)
                || validateParam(this.callback, ourBlockId, 1, appKey)
                || validateParam(this.callback, ourBlockId, 3, sdkBlockId)
                || validateActivity(callback, ourBlockId, activity);
        if (isNotValidate) {
            return;
        }
        reportStat("03");
        state = 1;
        // refreshInterval comes from the base class and is passed to Toutiao with the slot id.
        TTAdSdk.init(activity, appKey).loadBannerAd(sdkBlockId, refreshInterval, new BannerListener());
    }

    @Override
    public void showAd(Activity activity, String thirdBlockId, String ourBlockId) {
        validateParam(callback, this.ourBlockId, 2, ourBlockId);
        this.ourBlockId = ourBlockId;
        if (state == 3) {
            // Already in the container: the banner refreshes itself.
            return;
        }
        // Show needs all three of a loaded view, state 2 and a container; for example, a failed
        // load (state 4) lands here and sends 1002.
        if (bannerView == null || state != 2 || container == null) {
            state = 4;
            if (callback != null) {
                callback.onError(ourBlockId, 1002, "no ready but call show()");
            }
            return;
        }
        // Sent before the view is shown, so it goes out even if Toutiao never calls onAdShow.
        reportStat("14");
        bannerView.show(container);
    }

    @Override
    public boolean isSdkAvailable() {
        return AdPlatform.hasSdkClass("com.bytedance.sdk.openadsdk.TTAdSdk");
    }

    class BannerListener implements TTAdNative.LoadListener<TTBannerView>, TTBannerView.InteractionListener {

        @Override
        public void onLoad(TTBannerView ad) {
            bannerView = ad;
            // Registers this same object so the banner's show and click callbacks arrive in
            // onAdShow and onAdClicked.
            bannerView.setInteractionListener(this);
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(ourBlockId);
            }
        }

        @Override
        public void onError(int code, String message) {
            AdLog.e(logTag, "Toutiao banner error: " + code + " " + message);
            state = 4;
            if (callback != null) {
                callback.onError(ourBlockId, 100102, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onAdShow() {
            state = 3;
            reportStat("05");
            if (callback != null) {
                callback.onShow(ourBlockId, "Toutiao");
            }
        }

        @Override
        public void onAdClicked() {
            reportStat("06");
            if (callback != null) {
                callback.onClick(ourBlockId);
            }
        }
    }

    /**
     * Events "03" and "04" are sent with an empty own block id.
     */
    private void reportStat(String eventCode) {
        ReportManager.getInstance().reportAdapterEvent(eventCode, getConfig(), "1.0.0", ourBlockId);
    }
}
