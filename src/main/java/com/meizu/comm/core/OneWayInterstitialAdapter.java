/*
 * Adapts the OWInterstitialAd SDK to BaseAdAdapter. preload checks its arguments, stores the
 * callback and our block id, sets status to 1 and reports "03". It then initializes the SDK
 * through OnewaySdkManager, and only on success initializes the interstitial with
 * OnewayAdListener. The listener moves status to 2 on ready, 3 on show and 4 on error, reports
 * each step and forwards it to the callback. showAd displays the ad once the SDK says it is ready,
 * and all callbacks use the block id from the latest preload or showAd.
 */
package com.meizu.comm.core;

import android.app.Activity;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWayInterstitialAdapter extends BaseAdAdapter {
    private static final String TAG = "MeiZuAds_" + OneWayInterstitialAdapter.class.getSimpleName();

    /**
     * Shared by preload, showAd and the listener; getStatus returns it for any sdkBlockId, so one
     * adapter tracks one ad.
     */
    private int status = 0;
    private AdCallback callback;
    private String currentBlockId;

    // Load start ("03") and load success ("04") are reported without our block id.
    private void reportEvent(String eventId) {
        ReportManager.EventBuilder eventBuilder = new ReportManager.EventBuilder()
                .withEventId(eventId)
                .withAdId(getConfig().getAdId())
                .withPlatform(getConfig().getPlatform())
                .withSdkVersion("2.3.4");

        String ourBlockId = (eventId.equals("03") || eventId.equals("04")) ? "" : currentBlockId;

        eventBuilder.withOurBlockId(ourBlockId);

        ReportManager.getInstance().report(eventBuilder);
    }

    @Override
    public int getStatus(String sdkBlockId) {
        return status;
    }

    @Override
    public void showAd(Activity activity, String mediaAdBlockId, String ourBlockId) {
        // An empty block id is reported and nothing is shown.
        if (validateParam(callback, currentBlockId, 2, ourBlockId)) {
            return;
        }
        currentBlockId = ourBlockId;

        // Readiness is asked of the static OWInterstitialAd, not of status.
        if (OWInterstitialAd.isReady()) {
            OWInterstitialAd.show(activity);
            reportEvent("14");
        } else {
            // Showing before the ad is ready marks the adapter failed with 1002, the same code
            // onSdkError uses for SHOW_ERROR.
            status = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "error in call show()");
            }
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId, String appSecret, String ourBlockId, AdCallback adCallback) {
        AdLog.info(TAG, "preload Oneway : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        callback = adCallback;
        currentBlockId = ourBlockId;

        // Stop at the first failed check; the check reports the error itself.
        if (validateParam(callback, currentBlockId, 2, ourBlockId) || validateParam(callback, currentBlockId, 1, appKey)
                || validateParam(callback, currentBlockId, 3, sdkBlockId) || validateActivity(callback, currentBlockId, activity)) {
            return;
        }

        // status becomes 1 only after every check passes, so a failed check leaves the earlier
        // status unchanged.
        status = 1;
        reportEvent("03");

        // The interstitial and its listener are created only inside onSuccess. If SDK init fails,
        // no listener exists and error 4002 is the only callback the caller receives.
        OnewaySdkManager.getInstance().init(activity, appKey, new MintegralCallback() {
            @Override
            public void onSuccess() {
                OWInterstitialAd.init(activity, new OnewayAdListener());
            }

            @Override
            public void onFailure(int code, String msg) {
                status = 4;
                if (callback != null) {
                    callback.onError(currentBlockId, 4002, "Init OneWay SDK failed: " + msg);
                }
            }
        });
    }

    /**
     * Reports only whether the SDK manager is initialized, not whether an ad is loaded; status and
     * OWInterstitialAd.isReady cover that.
     */
    @Override
    public boolean isReady() {
        return OnewaySdkManager.isInitialized();
    }

    /**
     * Moves status through its states and forwards each SDK event to the callback under
     * currentBlockId.
     */
    class OnewayAdListener implements OWInterstitialAdListener {
        private OnewayAdListener() {}

        @Override
        public void onAdClick(String s) {
            AdLog.info(TAG, "onAdClick()");
            reportEvent("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }

        @Override
        public void onAdClose(String tag, OnewayAdCloseType closeType) {
            AdLog.info(TAG, "onAdClosed()");
            // The close event is reported only for a skipped or completed close, but the callback
            // is told of every close.
            if (closeType == OnewayAdCloseType.SKIPPED || closeType == OnewayAdCloseType.COMPLETED) {
                reportEvent("07");
            }

            if (callback != null) {
                callback.onClose(currentBlockId);
            }
        }

        /**
         * Logged only; status and reporting are left to onAdClose.
         */
        @Override
        public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
            AdLog.debug(TAG, "onAdFinish() tag: "+s+" closeType: "+onewayAdCloseType+" s1: "+s1);
        }

        @Override
        public void onAdReady() {
            AdLog.info(TAG, "onAdReady()");
            status = 2;
            reportEvent("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onAdShow(String s) {
            AdLog.info(TAG, "onAdShow()");
            status = 3;
            reportEvent("05");
            if (callback != null) {
                callback.onShow(currentBlockId, "Oneway");
            }
        }

        /**
         * Every SDK error sets status 4. A show error is reported with 1002, like a failed showAd;
         * any other error uses 100102.
         */
        @Override
        public void onSdkError(OnewaySdkError error, String msg) {
            AdLog.error(TAG, "onSdkError() [SdkError=" + error + ", msg=" + msg + "]");
            status = 4;

            if (OnewaySdkError.SHOW_ERROR.equals(error)) {
                if (callback == null) return;
                callback.onError(currentBlockId, 1002, msg);
            } else {
                if (callback == null) return;
                callback.onError(currentBlockId, 100102, msg);
            }
        }
    }


}
