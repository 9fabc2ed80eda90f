/*
 * Adapts a Toutiao interstitial to BaseAdAdapter. preload validates inputs, reports the request
 * and loads through the overridable load method, and showAd shows the ad only in state 2.
 * InterstitialListener receives the load result and, as the ad's interaction listener, its show
 * and close events; it updates state and forwards each to the saved AdCallback. getNetworkName
 * supplies the name passed with onShow.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInterstitialAd;

/**
 * Toutiao interstitial adapter. state is 1 after a request, 2 on load, 3 on show and 4 on failure.
 */
public class ToutiaoNativePlatform extends BaseAdAdapter {

    private static final String logTag = "MeiZuAds_" + ToutiaoNativePlatform.class.getSimpleName();

    private AdCallback callback;
    private TTInterstitialAd interstitialAd;

    @Override
    public int getStatus(String thirdBlockId) {
        // Ignores thirdBlockId: the adapter holds a single ad, so the same state is returned for
        // any id.
        return state;
    }

    @Override
    public void showAd(Activity activity, String thirdBlockId, String ourBlockId) {
        AdLog.i(logTag, "Toutiao show: " + thirdBlockId + " " + ourBlockId);
        validateParam(callback, this.ourBlockId, 2, ourBlockId);
        this.ourBlockId = ourBlockId;
        // Each show needs a fresh load.
        if (interstitialAd != null && state == 2) {
            // Event 14 is sent before show(); state stays 2 until onAdShow sets it to 3.
            reportStat("14");
            interstitialAd.show();
        } else {
            // Any call without a loaded ad in state 2 marks the adapter failed and sends 1002; for
            // example, state 3 after a show lands here.
            state = 4;
            if (callback != null) {
                callback.onError(ourBlockId, 1002, "no ready but call show()");
            }
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload Toutiao : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        this.ourBlockId = ourBlockId;
        boolean isNotValidate = validateParam(this.callback, ourBlockId, 2, ourBlockId)
                || validateParam(this.callback, ourBlockId, 1, appKey)
                || validateParam(this.callback, ourBlockId, 3, sdkBlockId)
                || validateActivity(callback, ourBlockId, activity);
        if (isNotValidate) {
            return;
        }
        reportStat("03");
        state = 1;
        // TTAdSdk.init returns the loader that load uses; a subclass can override load to request
        // another ad kind with the same listener.
        load(TTAdSdk.init(activity, appKey), sdkBlockId, new InterstitialListener());
    }

    void load(TTAdNative loader, String codeId, InterstitialListener listener) {
        loader.loadInterstitialAd(codeId, listener);
    }

    /**
     * Passed to onShow as the network name; subclasses may override it.
     */
    String getNetworkName() {
        return "Toutiao";
    }

    class InterstitialListener implements TTAdNative.LoadListener<TTInterstitialAd>,
            TTInterstitialAd.InteractionListener {

        @Override
        public void onLoad(TTInterstitialAd ad) {
            interstitialAd = ad;
            interstitialAd.setInteractionListener(this);
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(ourBlockId);
            }
        }

        @Override
        public void onError(int code, String message) {
            AdLog.e(logTag, "Toutiao interstitial error: " + code + " " + message);
            // State 4 also blocks showAd until the next successful preload.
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
                callback.onShow(ourBlockId, getNetworkName());
            }
        }

        @Override
        public void onAdClose() {
            reportStat("07");
            if (callback != null) {
                callback.onClose(ourBlockId);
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
