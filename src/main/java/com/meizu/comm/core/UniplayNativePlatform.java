/*
 * Wraps one Uniplay InterstitialAd behind the BaseAdAdapter contract. preload checks its ids,
 * builds a fresh ad and starts its load. The listener then moves the inherited state field, sends
 * a stat event and forwards to the AdCallback from the latest preload. showAd displays the ad only
 * after that listener has reported it ready. Because one instance serves every block, unitId,
 * currentBlockId and callback always hold the values of the most recent call, and every event is
 * attributed to them. preload must come first; any show before a successful load ends as error
 * 1002.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Looper;

import com.uniplay.ads.InterstitialAd;
import com.uniplay.ads.InterstitialAdListener;

/**
 * Uniplay interstitial adapter, one instance shared by every Uniplay block. state is 1 after a
 * request, 2 on load, 3 on show and 4 on failure.
 */
public class UniplayNativePlatform extends BaseAdAdapter {

    private static final String logTag = "MeiZuAds_" + UniplayNativePlatform.class.getSimpleName();

    /**
     * Third-party unit id of the latest successful preload; every reportStat call sends it, so it
     * is set before the "03" event.
     */
    private String unitId = "";
    /**
     * Own block id of the latest preload or show; a callback that arrives after another block's
     * call is reported under that newer id.
     */
    private String currentBlockId = "";
    /**
     * Set only by preload, so it is null until the first preload; each use is null-checked for
     * that reason.
     */
    private AdCallback callback;
    private InterstitialAd interstitialAd;

    @Override
    public int getStatus(String adKey) {
        return state;
    }

    @Override
    public void showAd(final Activity activity, String adKey, String ourBlockId) {
        AdLog.i(logTag, "Uniplay show: " + adKey + " " + ourBlockId);
        currentBlockId = ourBlockId;
        // The Uniplay show runs on the main thread: directly when already there, otherwise posted
        // through the activity.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showInterstitial();
        } else if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitial();
                }
            });
        } else {
            // Off the main thread with no activity there is nothing to post the show to, so it
            // ends as failure 1002 at once.
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "Activity is null");
            }
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload Uniplay : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        currentBlockId = ourBlockId;
        // Each check returns true when it fails, and the || chain stops at the first failure. On
        // any failure the method returns before unitId, state or interstitialAd change, so they
        // keep the previous preload's values.
        boolean isNotValidate = validateParam(callback, currentBlockId, 2, currentBlockId)
                || validateParam(callback, currentBlockId, 1, appKey)
                || validateParam(callback, currentBlockId, 3, sdkBlockId)
                || validateActivity(callback, currentBlockId, activity);
        if (isNotValidate) {
            return;
        }
        unitId = sdkBlockId;
        reportStat("03");
        // State 1 is set before loadAd so that a listener callback, which overwrites it, always
        // lands after it.
        state = 1;
        // The adapter is shared by every Uniplay block, so each preload builds its ad from its own
        // ids rather than from the config of the block that created the adapter.
        interstitialAd = new InterstitialAd(activity, appKey, sdkBlockId, new UniplayAdListener());
        interstitialAd.loadAd();
    }

    private void showInterstitial() {
        // Shows only after onAdReady set state 2; once onAdShow moves state to 3, a further show
        // fails with 1002 until a new preload loads.
        if (interstitialAd != null && state == 2) {
            interstitialAd.show();
            reportStat("14");
        } else {
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "Not ready but call show()");
            }
        }
    }

    /**
     * Every preload creates a new listener, but all listeners write the outer fields, so a
     * callback from any of them changes the shared state and uses the current callback and block
     * id.
     */
    class UniplayAdListener implements InterstitialAdListener {

        @Override
        public void onAdReady() {
            AdLog.i(logTag, "onAdReady");
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onAdFailed(String message) {
            AdLog.w(logTag, "onAdFailed: " + message);
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 100102, message);
            }
        }

        @Override
        public void onAdShow() {
            AdLog.i(logTag, "onAdShow");
            state = 3;
            reportStat("05");
            if (callback != null) {
                callback.onShow(currentBlockId, "Uniplay");
            }
        }

        @Override
        public void onAdClose() {
            AdLog.i(logTag, "onAdClose");
            // State is left at 3 here, so getStatus reports shown until the next preload.
            reportStat("07");
            if (callback != null) {
                callback.onClose(currentBlockId);
            }
        }
    }

    /**
     * Reports with the unit id of the latest preload, since the shared adapter's config is that of
     * the first block. Events "03" and "04" are sent with an empty own block id.
     */
    private void reportStat(String eventCode) {
        ReportManager.EventBuilder builder = new ReportManager.EventBuilder()
                .withEventCode(eventCode)
                .withThirdBlockId(unitId)
                .withPlatform("Uniplay");
        // For example, "05" after a show carries both unitId and currentBlockId, while "04"
        // carries unitId with an empty own id.
        if (eventCode.equals("03") || eventCode.equals("04")) {
            builder.withOurBlockId("");
        } else {
            builder.withOurBlockId(currentBlockId);
        }
        ReportManager.getInstance().report(builder);
    }
}
