/*
 * Adapts the Baidu interstitial SDK to the adapter contract. preload validates its inputs, stores
 * the callback and block id, then on the UI thread initialises the SDK and starts loading an ad
 * for the configured third-party block id. SDK events come back through the inner listener, which
 * sets the state field (1 when loading starts, 2 when ready, 3 on dismissal, 4 on any failure) and
 * forwards them to the stored callback, while reportStat sends a report at each step. showAd only
 * succeeds after a preload whose load has finished.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class BaiduInterstitial extends BaseAdAdapter {

    private static String logTag = "MeiZuAds_" + BaiduInterstitial.class.getSimpleName();
    private static String sdkName = "Baidu";

    private String currentBlockId;
    private AdCallback callback;
    private InterstitialAd interstitialAd;

    /**
     * This field hides BaseAdAdapter.state, so init's reset to 0 does not change the value that
     * getStatus reports.
     */
    private int state = 0;

    @Override
    public int getStatus(String adKey) {
        // There is one value for the whole adapter, and the key argument is ignored.
        return state;
    }

    @Override
    public void showAd(final Activity activity, String adKey, String ourBlockId) {
        AdLog.i(logTag, "Baidu show : " + ourBlockId);
        this.currentBlockId = ourBlockId;
        // A null activity fails through notifyFailure, which also sets state to 4, and the show
        // report is skipped.
        if (activity == null) {
            notifyFailure(callback, this.currentBlockId, 1002, "Activity is null");
            return;
        }
        // The show report is sent before readiness is known, so a show attempt is counted even
        // when it then fails.
        reportStat("14");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // interstitialAd is only assigned once a preload's UI runnable has run; before
                // that the ad is not ready.
                if (interstitialAd != null && interstitialAd.isAdReady()) {
                    interstitialAd.showAd(activity);
                } else {
                    AdLog.w(logTag, "No ready but call show()");
                    notifyFailure(callback, currentBlockId, 1002, "No ready but call show()");
                }
            }
        });
    }

    @Override
    public void preload(final Activity activity, final String sdkAppId, final String thirdBlockId, String appSecret, final String ourBlockId, final AdCallback callback) {
        AdLog.i(logTag, "preload Baidu : [appkey = " + sdkAppId + "thirdBlockId = " + thirdBlockId + "]");
        // The callback and block id are stored before validation, so both validation errors and
        // later SDK events reach this caller.
        this.callback = callback;
        this.currentBlockId = ourBlockId;
        // the configured block id is validated and loaded, not the argument
        if (validateParam(callback, this.currentBlockId, 1, sdkAppId) ||
                validateParam(callback, this.currentBlockId, 3, this.thirdBlockId) ||
                validateActivity(callback, this.currentBlockId, activity)) {
            // Any missing input marks failure here; the validate methods have already called
            // onError with code 4001.
            state = 4;
            return;
        } else {
            state = 1;
        }
        reportStat("03");
        // SDK init and ad creation run on the UI thread, and each preload builds a new
        // InterstitialAd and listener that replace the previous ones.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiduSdk.getInstance().init(activity, sdkAppId);
                interstitialAd = new InterstitialAd(activity, BaiduInterstitial.this.thirdBlockId);
                interstitialAd.setListener(new BaiduAdListener());
                interstitialAd.loadAd();
            }
        });
    }

    /**
     * This hides the base class's private notifyFailure; unlike that one, it also sets state to 4.
     */
    private void notifyFailure(AdCallback callback, String blockId, int code, String message) {
        state = 4;
        if (callback != null) {
            callback.onError(blockId, code, message);
        }
    }

    @Override
    public boolean isSdkAvailable() {
        return BaiduSdk.isAvailable(AdsSdkManager.appContext);
    }

    /**
     * Its constructor is private, so only this adapter creates it, and every event reads the
     * adapter's current callback and block id.
     */
    class BaiduAdListener implements InterstitialAdListener {

        private BaiduAdListener() {
        }

        @Override
        public void onAdReady() {
            AdLog.i(logTag, "onAdReady");
            reportStat("04");
            state = 2;
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onAdPresent() {
            AdLog.i(logTag, "onAdPresent");
            reportStat("05");
            if (callback != null) {
                callback.onShow(currentBlockId, sdkName);
            }
        }

        @Override
        public void onAdClick(InterstitialAd ad) {
            AdLog.i(logTag, "onAdClick");
            reportStat("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            AdLog.i(logTag, "onAdClosed");
            reportStat("07");
            // Only dismissal sets 3; presenting the ad leaves state at 2.
            state = 3;
            if (callback != null) {
                callback.onClose(currentBlockId);
            }
        }

        @Override
        public void onAdFailed(String message) {
            AdLog.w(logTag, "onAdFailed : " + message);
            // An SDK failure in any phase goes out with code 100102 and the SDK's own message, and
            // state becomes 4.
            notifyFailure(callback, currentBlockId, 100102, message);
        }
    }

    /**
     * Every report reads the configured block id and app secret through getConfig, so init must
     * have run first or getConfig() returns null and this throws.
     */
    private void reportStat(String eventCode) {
        ReportManager.EventBuilder builder = new ReportManager.EventBuilder()
                .withEventCode(eventCode)
                .withThirdBlockId(getConfig().getThirdBlockId())
                .withAppSecret(getConfig().getAppSecret())
                .withSdkVersion("5.8.1");
        // request and load-success events carry no block id
        if (eventCode.equals("03") || eventCode.equals("04")) {
            builder.withOurBlockId("");
        } else {
            builder.withOurBlockId(currentBlockId);
        }
        ReportManager.getInstance().report(builder);
    }
}
