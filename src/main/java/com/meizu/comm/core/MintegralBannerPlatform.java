/*
 * Loads and shows a Mintegral banner inside the container inherited from BannerPlatform. preload
 * checks the ids and the container, then on the UI thread starts the Mintegral SDK and, once it
 * reports success, adds a new MTGBannerView to the container and loads it. showAd reveals the
 * banner only when state is 2, and MintegralBannerListener updates the inherited state and
 * forwards load, failure, show and click to the AdCallback saved by preload.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.MTGBannerView;

/**
 * Mintegral banner platform. state is 1 after a load request, 2 when loaded, 3 when shown and 4
 * after a failure.
 */
public class MintegralBannerPlatform extends BannerPlatform {

    private static final String logTag = "MeiZuAds_" + MintegralBannerPlatform.class.getSimpleName();

    private String currentBlockId = "";
    private AdCallback callback;
    private MTGBannerView bannerView;

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appSecret,
                        String ourBlockId, final AdCallback callback) {
        AdLog.i(logTag, "preload Mintegral banner : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        currentBlockId = ourBlockId;
        // The app secret (the config's extra) is required, as for the Mintegral interstitial.
        if (validateParam(callback, currentBlockId, 2, currentBlockId)
                || validateParam(callback, currentBlockId, 4, appSecret)
                || validateParam(callback, currentBlockId, 1, appKey)
                || validateParam(callback, currentBlockId, 3, blockId)
                || validateActivity(callback, currentBlockId, activity)) {
            return;
        }
        // The banner view is added to the container, so without one preload stops here with 4001.
        if (container == null) {
            if (callback != null) {
                callback.onError(currentBlockId, 4001, ErrorMessages.missingParam("container"));
            }
            return;
        }
        reportStat("03");
        // Stays 1 until the SDK failure callback or a banner listener callback changes it.
        state = 1;
        // SDK start, view creation and load all run on the UI thread because they create and
        // attach views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MintegralSdk.getInstance().init(activity, appKey, appSecret, new MintegralCallback() {
                    @Override
                    public void onSuccess() {
                        // A new preload replaces the banner view of an earlier one.
                        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                        }
                        // refreshInterval comes from BannerPlatform and is set before the listener
                        // and the load.
                        bannerView = new MTGBannerView(activity, blockId);
                        bannerView.setRefreshTime(refreshInterval);
                        bannerView.setBannerAdListener(new MintegralBannerListener());
                        container.addView(bannerView);
                        bannerView.load();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        state = 4;
                        if (callback != null) {
                            // SDK start failures, such as MintegralSdk's 4001 for an empty key or
                            // secret, are passed on as 100104 with MintegralSdk's message.
                            callback.onError(currentBlockId, 100104, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showAd(Activity activity, String thirdBlockId, String ourBlockId) {
        AdLog.i(logTag, "Mintegral banner show : " + ourBlockId);
        currentBlockId = ourBlockId;
        // A banner already on screen is left alone, with no callback.
        if (state == 3) {
            // already on screen
            return;
        }
        // Any state other than 2, including 1 while loading and 4 after a failure, gives 1002.
        if (bannerView == null || state != 2) {
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "Not loaded but call show()");
            }
            return;
        }
        // state remains 2 until onBannerShow sets it to 3.
        bannerView.show();
        reportStat("14");
    }

    @Override
    public boolean isSdkAvailable() {
        return MintegralSdk.isAvailable();
    }

    class MintegralBannerListener implements BannerAdListener {

        @Override
        public void onBannerLoadSuccess() {
            AdLog.i(logTag, "#onBannerLoadSuccess");
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onBannerLoadFail(String message) {
            AdLog.i(logTag, "#onBannerLoadFail: " + message);
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 100102, message);
            }
        }

        @Override
        public void onBannerShow() {
            AdLog.i(logTag, "#onBannerShow");
            // From here on, further showAd calls return early.
            state = 3;
            reportStat("05");
            if (callback != null) {
                callback.onShow(currentBlockId, "Mintegral");
            }
        }

        @Override
        public void onBannerClick() {
            AdLog.i(logTag, "#onBannerClick");
            reportStat("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }
    }

    /**
     * Events "03" and "04" are sent with an empty own block id.
     */
    private void reportStat(String eventCode) {
        // Sent with getConfig's config and the own block id held at the time, which showAd may
        // have replaced.
        ReportManager.getInstance().reportAdapterEvent(eventCode, getConfig(),
                "10.2.1", currentBlockId);
    }
}
