/*
 * Drives a GDT UnifiedBannerView in one container. preload checks its inputs, builds the view on
 * first use and asks it to load. showBanner shows only a received banner. The GDT listener moves
 * state and forwards receive, failure, exposure, click and close to the AdCallback from preload.
 * showAd may be called from any thread and moves to the main looper before touching the view.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * GDT banner platform: the banner view goes into the container and refreshes every
 * refreshInterval seconds. state is 1 after a request, 2 on receive, 3 on exposure and 4 on
 * failure.
 */
public class GdtBannerPlatform extends BannerPlatform {

    private static final String logTag = "MeiZuAds_" + GdtBannerPlatform.class.getSimpleName();

    /**
     * The own block id from the latest preload; showAd does not change it. Every callback and
     * report uses it.
     */
    private String currentBlockId = "";
    private AdCallback callback;
    private UnifiedBannerView bannerView;

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload GDT banner : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        currentBlockId = ourBlockId;
        // The own block id is checked first. A true result means invalid input, and || skips the
        // remaining checks after the first true one. state is left as it was on this path.
        boolean isNotValidate = validateParam(callback, currentBlockId, 2, currentBlockId)
                || validateParam(callback, currentBlockId, 1, appKey)
                || validateParam(callback, currentBlockId, 3, sdkBlockId)
                || validateActivity(callback, currentBlockId, activity);
        if (isNotValidate) {
            return;
        }
        // A missing container also returns with error 4001 and leaves state unchanged.
        if (container == null) {
            if (callback != null) {
                callback.onError(currentBlockId, 4001, ErrorMessages.missingParam("container"));
            }
            return;
        }
        reportStat("03");
        // state becomes 1 before loadAD, so a show before onADReceive gets the "not loaded" error.
        state = 1;
        // The view is built once and stays in the container; later preloads load it again.
        if (bannerView == null) {
            // The activity, appKey, sdkBlockId and refresh interval of the first preload that gets
            // this far fix the view. Later preloads with other values still reload this same view.
            bannerView = new UnifiedBannerView(activity, appKey, sdkBlockId, new GdtBannerListener());
            bannerView.setRefresh(refreshInterval);
            container.addView(bannerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bannerView.loadAD();
    }

    @Override
    public void showAd(Activity activity, String thirdBlockId, String ourBlockId) {
        AdLog.i(logTag, "GDT banner show: " + thirdBlockId + " " + ourBlockId);
        // Already on the main thread: show now. Otherwise the work is posted through
        // MainThreadRunner and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showBanner();
        } else {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    showBanner();
                }
            });
        }
    }

    private void showBanner() {
        // A null view means no preload has reached view creation. state is set to 4 here even
        // without any load attempt.
        if (bannerView == null) {
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "GDT banner object is null.");
            }
        } else if (state == 2) {
            // state stays 2 here; it becomes 3 only when GDT calls onADExposure.
            bannerView.show();
            reportStat("14");
        } else if (state != 3) {
            // Still loading or failed; a shown banner stays as it is.
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "GDT banner is not loaded.");
            }
        }
    }

    @Override
    public boolean isSdkAvailable() {
        return GdtSdk.isAvailable(AdsSdkManager.appContext);
    }

    class GdtBannerListener implements UnifiedBannerADListener {

        @Override
        public void onADReceive() {
            // The only place that sets state 2, the one state in which showBanner calls show.
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            AdLog.e(logTag, "GDT errorcode： " + error.getErrorCode() + "   " + error.getErrorMsg());
            // After a failure, showBanner reports "not loaded" until a preload receives a banner.
            // The message joins GDT's code and text as "code:X   message:Y".
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 100102,
                        "code:" + error.getErrorCode() + "   message:" + error.getErrorMsg());
            }
        }

        @Override
        public void onADExposure() {
            state = 3;
            reportStat("05");
            if (callback != null) {
                callback.onShow(currentBlockId, "GDT");
            }
        }

        @Override
        public void onADClicked() {
            reportStat("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }

        @Override
        public void onADClosed() {
            // Closing leaves state as it was (3 after an exposure), so a later showBanner on a
            // closed banner neither shows nor errors.
            reportStat("07");
            if (callback != null) {
                callback.onClose(currentBlockId);
            }
        }
    }

    /**
     * Same report as GdtInterstitial's: "03" and "04" carry an empty own block id.
     */
    private void reportStat(String eventCode) {
        // Every report carries the adapter config, a fixed SDK version string and the current own
        // block id.
        ReportManager.getInstance().reportAdapterEvent(eventCode, getConfig(),
                "4.150.1020", currentBlockId);
    }
}
