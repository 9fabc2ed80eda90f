/*
 * Adapts the Sigmob full-screen video SDK to BaseAdAdapter as an interstitial. preload checks its
 * arguments, stores the callback, our block id and the placement id, sets status to 1 and reports
 * "03". On the UI thread it then initializes SigmobSdkManager, builds a WindFullScreenAdRequest,
 * attaches SigmobAdListener to the shared video ad and starts loading. The listener sets status to
 * 2 on load success, 3 on close and 4 on any error, reports events and forwards them to the
 * callback. showAd runs on the UI thread and shows the ad with the stored request when ready;
 * otherwise it reports error 6001.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

public class SigmobInterstitialAdapter extends BaseAdAdapter {
    public final String platformName = "Sigmob";
    public final String sdkVersion = "2.15.0";
    /**
     * Set in preload from sdkBlockId and read later when the UI-thread task builds the request, so
     * it holds the value from the latest preload.
     */
    private String placementId = "";
    private int status = 0;
    private AdCallback callback;
    private String currentBlockId = "";
    /**
     * This field and the two below are created only inside preload's UI-thread task, so they stay
     * null until that task has run; showAd checks videoAd for null for this reason.
     */
    private WindFullScreenVideoAd videoAd;
    private WindFullScreenAdRequest adRequest;
    private WindFullScreenVideoAdListener adListener;

    // Load start ("03") and load success ("04") are reported without our block id.
    private void reportEvent(String eventId) {
        ReportManager.EventBuilder eventBuilder = new ReportManager.EventBuilder()
                .withEventId(eventId)
                .withAdId(getConfig().getAdId())
                .withPlatform(getConfig().getPlatform())
                .withSdkVersion(sdkVersion);

        String ourBlockId = ("03".equals(eventId) || "04".equals(eventId)) ? "" : currentBlockId;
        eventBuilder.withOurBlockId(ourBlockId);
        ReportManager.getInstance().report(eventBuilder);
    }

    @Override
    public int getStatus(String sdkBlockId) {
        return status;
    }

    @Override
    public void showAd(Activity activity, String sdkBlockId, String ourBlockId) {
        AdLog.info("SigmobInterstitial", "Sigmob show: " + ourBlockId);
        currentBlockId = ourBlockId;
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise. This catch therefore covers the show logic only in the first case; in the
        // second it covers only the posting, such as a null activity.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The readiness check uses the sdkBlockId argument of showAd, while the request
                    // was built from the placement id stored in preload.
                    if (videoAd != null && videoAd.isReady(sdkBlockId)) {
                        videoAd.show(activity, adRequest);

                        reportEvent("14");
                    } else {
                        AdLog.warn("SigmobInterstitial", "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
                        status = 4;
                        if (callback != null) {
                            callback.onError(currentBlockId, 6001, "The AD nor in place");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.warn("SigmobInterstitial", "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
            status = 4;
            if (callback != null) {
                callback.onError(ourBlockId, 6001, "Unknown error!");
            }
        }
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String sdkBlockId, final String appSecret, String ourBlockId, AdCallback adCallback) {
        AdLog.info("SigmobInterstitial", "preload Sigmob : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        callback = adCallback;
        currentBlockId = ourBlockId;
        // Stop at the first failed check; the check reports the error itself.
        if (validateParam(callback, currentBlockId, 2, ourBlockId) || validateParam(callback, currentBlockId, 1, appKey)
                || validateParam(callback, currentBlockId, 3, sdkBlockId) || validateActivity(callback, currentBlockId, activity)) {
            return;
        }
        this.callback = adCallback;
        // The ad request below is built from this field.
        this.placementId = sdkBlockId;
        reportEvent("03");
        status = 1;
        // The SDK setup is posted to the UI thread, so preload returns before loading starts, and
        // results arrive only through SigmobAdListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SigmobSdkManager.getInstance().init(activity.getApplication(), appSecret, appKey);
                adListener = new SigmobAdListener();
                adRequest = new WindFullScreenAdRequest(placementId, "user123", null);
                videoAd = WindFullScreenVideoAd.sharedInstance();
                // The listener must be attached before loadAd so that load success or failure
                // reaches this adapter.
                videoAd.setWindFullScreenVideoAdListener(adListener);
                videoAd.loadAd(adRequest);
            }
        });
    }

    /**
     * True once the SDK manager is initialized, even while an ad is still loading or has failed;
     * status reflects those states.
     */
    @Override
    public boolean isReady() {
        return SigmobSdkManager.isInitialized();
    }

    class SigmobAdListener implements WindFullScreenVideoAdListener {
        private SigmobAdListener() {}

        @Override
        public void onFullScreenVideoAdClicked(String s) {
            AdLog.debug("SigmobInterstitial", "SigMob: video ad clicked.");
            reportEvent("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }

        @Override
        public void onFullScreenVideoAdClosed(String s) {
            AdLog.info("SigmobInterstitial", "SigMob: video ad closed: " + s);
            // In this adapter status 3 marks the close, because onFullScreenVideoAdPlayStart
            // leaves status unchanged.
            status = 3;
            reportEvent("07");
            if (callback != null) {
                callback.onClose(currentBlockId);
            }
        }

        /**
         * Load and preload failures both report 2002, while play failures and a failed showAd
         * report 6001.
         */
        @Override
        public void onFullScreenVideoAdLoadError(WindAdError windAdError, String s) {
            AdLog.error("SigmobInterstitial", "SigMob: video ad load error: " + windAdError.toString());
            status = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 2002, windAdError.toString());
            }
        }

        @Override
        public void onFullScreenVideoAdLoadSuccess(String s) {
            AdLog.info("SigmobInterstitial", "SigMob: video ad load success.");
            status = 2;
            reportEvent("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        /**
         * Logged only; the close callback does the reporting.
         */
        @Override
        public void onFullScreenVideoAdPlayEnd(String s) {
            AdLog.debug("SigmobInterstitial", "SigMob: video ad play end: " + s);
        }

        @Override
        public void onFullScreenVideoAdPlayError(WindAdError windAdError, String s) {
            AdLog.error("SigmobInterstitial", "SigMob: video ad play error: " + windAdError.toString());
            status = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 6001, windAdError.toString());
            }
        }

        @Override
        public void onFullScreenVideoAdPlayStart(String s) {
            AdLog.info("SigmobInterstitial", "SigMob: video ad play start.");
            reportEvent("05");
            if (callback != null) {
                callback.onShow(currentBlockId, "Sigmob");
            }
        }

        @Override
        public void onFullScreenVideoAdPreLoadFail(String s) {
            AdLog.error("SigmobInterstitial", "SigMob: video ad preload failed: " + s);
            status = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 2002, "TP-Error: " + s);
            }
        }

        /**
         * Logged only; status moves to 2 only in onFullScreenVideoAdLoadSuccess.
         */
        @Override
        public void onFullScreenVideoAdPreLoadSuccess(String s) {
            AdLog.debug("SigmobInterstitial", "SigMob: video ad preload success: " + s);
        }
    }
}
