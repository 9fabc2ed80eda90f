/*
 * Adapts Mintegral's interstitial video SDK. preload validates its inputs, then on the UI thread
 * initialises the SDK with the application context and, on success, creates the video handler on
 * first use and asks it to load. showAd shows only when a handler exists and state is 2, which
 * only onVideoLoadSuccess sets; otherwise it reports 1002 and sets state to 4. The inner listener
 * sets state to 3 on ad shown and 4 on load or show failure, and forwards events to the callback
 * saved by the latest preload.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

public class MintegralVideoInterstitial extends BaseAdAdapter {

    private static final String logTag = "MeiZuAds_" + MintegralVideoInterstitial.class.getSimpleName();

    private AdCallback callback;
    private MTGInterstitialVideoHandler interstitialVideoHandler;

    /**
     * A value of 2 is the only one that lets showAd proceed.
     */
    private int state = 0;
    private String currentBlockId = "";

    @Override
    public int getStatus(String sdkBlockId) {
        return state;
    }

    @Override
    public void showAd(Activity activity, String sdkBlockId, String ourBlockId) {
        validateParam(callback, currentBlockId, 2, ourBlockId);
        currentBlockId = ourBlockId;
        // A finished load is required. A show before onVideoLoadSuccess fails, and so does a
        // second show after onAdShow has moved state to 3.
        if (interstitialVideoHandler != null && state == 2) {
            reportStat("14");
            interstitialVideoHandler.show();
        } else {
            // The failure path sets 4, so later shows also fail until another load succeeds.
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002,
                        "no ready but call show()");
            }
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload mobvista-CY : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        currentBlockId = ourBlockId;
        // Checks run in order: block id, app key, SDK block id, then activity. Only the first
        // missing one is reported, and the method returns before state or the report change.
        boolean isNotValidate = validateParam(this.callback, currentBlockId, 2, currentBlockId)
                || validateParam(this.callback, currentBlockId, 1, appKey)
                || validateParam(this.callback, currentBlockId, 3, sdkBlockId)
                || validateActivity(callback, currentBlockId, activity);
        if (isNotValidate) {
            return;
        }
        // Setting 1 before the posted init means a status check right after preload sees 1.
        state = 1;
        reportStat("03");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Init gets the application context, while the handler below is built with the
                // activity itself.
                MintegralSdk.getInstance().init(activity.getApplicationContext(), appKey, appSecret, new MintegralCallback() {
                    @Override
                    public void onSuccess() {
                        // The handler is built once, with the sdkBlockId of the first successful
                        // init, and later loads reuse it.
                        if (interstitialVideoHandler == null) {
                            interstitialVideoHandler = new MTGInterstitialVideoHandler(activity, sdkBlockId);
                            interstitialVideoHandler.setRewardVideoListener(new VideoAdListener());
                        }
                        interstitialVideoHandler.load();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        state = 4;
                        if (callback != null) {
                            callback.onError(currentBlockId, 100104, s);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isSdkAvailable() {
        return MintegralSdk.isAvailable();
    }

    class VideoAdListener implements InterstitialVideoListener {

        private VideoAdListener() {
        }

        /**
         * This earlier callback is ignored; only onVideoLoadSuccess marks the ad ready.
         */
        @Override
        public void onLoadSuccess(String s) {

        }

        @Override
        public void onVideoLoadSuccess(String s) {
            AdLog.w(logTag, "onVideoLoadSuccess [unitId=" + s + "]");
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onVideoLoadFail(String msg) {
            state = 4;
            AdLog.w(logTag, "onVideoLoadFail [msg=" + msg + "]");
            if (callback != null) {
                callback.onError(currentBlockId, 100102,
                        msg);
            }
        }

        @Override
        public void onShowFail(String msg) {
            // A show failure sets 4 and is reported with 1002 rather than the load-failure code
            // 100102.
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002,
                        "onVideoLoadSuccess [msg=" + msg + "]");
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            reportStat("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }

        @Override
        public void onVideoComplete(String s) {
            AdLog.d(logTag, "onVideoComplete: " + s);
        }

        @Override
        public void onEndcardShow(String s) {
            AdLog.d(logTag, "onEndcardShow: " + s);
        }

        @Override
        public void onAdShow() {
            AdLog.i(logTag, "onAdShow()");
            // Showing sets 3, which makes any further showAd fail until the next successful load.
            state = 3;
            reportStat("05");
            if (callback != null) {
                callback.onShow(currentBlockId, "Mintegral_CY");
            }
        }

        @Override
        public void onAdClose(boolean b) {
            AdLog.w(logTag, "onVideoLoadSuccess [isCompleteView=" + b + "]");
            // Closing reports the event and calls onClose but leaves state at 3.
            reportStat("07");
            if (callback != null) {
                callback.onClose(currentBlockId);
            }
        }
    }

    /**
     * This needs init to have run, because getConfig() is null before then and the builder calls
     * would throw.
     */
    private void reportStat(String eventCode) {
        ReportManager.EventBuilder builder = new ReportManager.EventBuilder()
                .withEventCode(eventCode)
                .withAppSecret(getConfig().getAppSecret())
                .withThirdBlockId(getConfig().getThirdBlockId())
                .withSdkVersion("10.2.1");
        // request and load-success events carry no block id
        if (eventCode.equals("03") || eventCode.equals("04")) {
            builder.withOurBlockId("");
        } else {
            builder.withOurBlockId(currentBlockId);
        }
        ReportManager.getInstance().report(builder);
    }
}
