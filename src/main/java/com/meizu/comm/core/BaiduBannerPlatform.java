/*
 * Loads a Baidu banner view into the container given through setContainer and shows it on request.
 * Progress is kept in the inherited state field, and the SDK's ready, show, click and failure
 * events go to the AdCallback given to preload. preload checks its inputs, then builds the view on
 * the activity's UI thread. showAd acts only after onAdReady has set state to 2. Steps are
 * reported through reportStat under the current own block id.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

/**
 * Baidu banner platform. state is 1 after a load request, 2 when loaded, 3 when shown and 4 after
 * a failure.
 */
public class BaiduBannerPlatform extends BannerPlatform {

    private static final String logTag = "MeiZuAds_" + BaiduBannerPlatform.class.getSimpleName();

    /**
     * The own block id from the latest preload or showAd. Every later callback and report uses it,
     * so a showAd with another id changes the id that the following SDK events carry.
     */
    private String currentBlockId = "";
    private AdCallback callback;
    private AdView adView;

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String secret,
                        String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload Baidu banner : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        this.currentBlockId = ourBlockId;
        // A true result from any check means invalid input and ends the preload with state 4. The
        // || chain skips the remaining checks after the first true one.
        if (validateParam(callback, currentBlockId, 1, appKey)
                || validateParam(callback, currentBlockId, 3, blockId)
                || validateActivity(callback, currentBlockId, activity)) {
            state = 4;
            return;
        }
        if (container == null) {
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 4001, ErrorMessages.missingParam("container"));
            }
            return;
        }
        // state becomes 1 before the UI-thread task has built the view, so a showAd in between
        // finds adView null or state 1 and gets error 1002.
        state = 1;
        reportStat("03");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // BaiduSdk starts the SDK only once, so a later preload with another appKey still
                // runs under the first non-empty one.
                BaiduSdk.getInstance().init(activity, appKey);
                // A new preload replaces the banner view of an earlier one.
                if (adView != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // A fresh view each preload, using the refresh interval from the latest
                // setContainer call.
                adView = new AdView(activity, blockId);
                adView.setRefreshInterval(refreshInterval);
                adView.setListener(new BaiduBannerListener());
                container.addView(adView);
                adView.loadAd();
            }
        });
    }

    @Override
    public void showAd(Activity activity, String thirdBlockId, String ourBlockId) {
        AdLog.i(logTag, "Baidu banner show : " + ourBlockId);
        currentBlockId = ourBlockId;
        // State 3 is set by onAdShow, so repeated showAd calls on a visible banner neither report
        // an error nor send "14" again.
        if (state == 3) {
            // already on screen
            return;
        }
        // Covers every state other than 2 (loading, failed or shown) and a preload whose UI task
        // has not yet made a view.
        if (adView == null || state != 2) {
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "Not loaded but call show()");
            }
            return;
        }
        // state does not change here; it becomes 3 only when the SDK calls onAdShow.
        adView.show();
        reportStat("14");
    }

    @Override
    public boolean isSdkAvailable() {
        return BaiduSdk.isAvailable(AdsSdkManager.appContext);
    }

    class BaiduBannerListener implements AdViewListener {

        @Override
        public void onAdReady() {
            AdLog.i(logTag, "onAdReady");
            // The only place that sets state 2, the one state in which showAd calls adView.show().
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onAdShow() {
            AdLog.i(logTag, "onAdShow");
            state = 3;
            reportStat("05");
            if (callback != null) {
                callback.onShow(currentBlockId, "Baidu");
            }
        }

        @Override
        public void onAdClick() {
            AdLog.i(logTag, "onAdClick");
            reportStat("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }

        @Override
        public void onAdFailed(String message) {
            AdLog.w(logTag, "onAdFailed : " + message);
            // After a failure, showAd reports error 1002 until a new preload succeeds.
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 100102, message);
            }
        }
    }

    /**
     * Events "03" and "04" are sent with an empty own block id.
     */
    private void reportStat(String eventCode) {
        // Every report carries the adapter config, a fixed SDK version string and the current own
        // block id.
        ReportManager.getInstance().reportAdapterEvent(eventCode, getConfig(),
                "5.8.1", currentBlockId);
    }
}
