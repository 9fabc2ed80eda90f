/*
 * Runs GDT rewarded video through BaseAdAdapter. preload checks the ids, builds a new
 * RewardVideoAD and starts its load; showAd later plays it on the main thread, but only when state
 * is 2. GdtRewardListener updates state and forwards load, error, show, click, reward and close to
 * the AdCallback saved by preload, reporting stats along the way. getStatus returns this one state
 * for any key, since the adapter holds a single ad at a time.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT rewarded video adapter. state is 1 after a request, 2 on load, 3 on show and 4 on failure.
 */
public class GdtRewardVideo extends BaseAdAdapter {

    private static final String logTag = "MeiZuAds_" + GdtRewardVideo.class.getSimpleName();

    private String currentBlockId = "";
    private AdCallback callback;
    private RewardVideoAD rewardAd;
    /**
     * 0 until the first preload passes its checks; written by showVideo and by the network
     * callbacks.
     */
    private int state = 0;

    @Override
    public int getStatus(String adKey) {
        return state;
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload GDT reward video : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        currentBlockId = ourBlockId;
        // The checks short-circuit, so only the first failing one runs and the load stops there.
        boolean isNotValidate = validateParam(callback, currentBlockId, 2, currentBlockId)
                || validateParam(callback, currentBlockId, 1, appKey)
                || validateParam(callback, currentBlockId, 3, sdkBlockId)
                || validateActivity(callback, currentBlockId, activity);
        if (isNotValidate) {
            return;
        }
        reportStat("03");
        state = 1;
        // A video is shown once, so every preload builds a new ad.
        rewardAd = new RewardVideoAD(activity, appKey, sdkBlockId, new GdtRewardListener());
        rewardAd.loadAD();
    }

    @Override
    public void showAd(Activity activity, String adKey, String ourBlockId) {
        AdLog.i(logTag, "GDT reward video show: " + adKey + " " + ourBlockId);
        // When this check fails, currentBlockId keeps the value set by preload.
        if (validateParam(callback, currentBlockId, 2, ourBlockId)) {
            return;
        }
        currentBlockId = ourBlockId;
        // showVideo runs directly when already on the main thread and is posted there otherwise,
        // so its checks and showAD always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showVideo();
        } else {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    showVideo();
                }
            });
        }
    }

    private void showVideo() {
        // A show before loading ends, after a failure, or again after onADShow set 3 is refused
        // with 1002; state then becomes 4, so later shows also fail until a new preload.
        if (rewardAd == null || state != 2) {
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "GDT reward video is not loaded.");
            }
            return;
        }
        rewardAd.showAD();
        reportStat("14");
    }

    @Override
    public boolean isSdkAvailable() {
        return GdtSdk.isAvailable(AdsSdkManager.appContext);
    }

    class GdtRewardListener implements RewardVideoADListener {

        @Override
        public void onADLoad() {
            // The only place that sets 2, the one state showVideo accepts.
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onError(AdError error) {
            AdLog.e(logTag, "GDT errorcode： " + error.getErrorCode() + "   " + error.getErrorMsg());
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 100102,
                        "code:" + error.getErrorCode() + "   message:" + error.getErrorMsg());
            }
        }

        @Override
        public void onADShow() {
            // After this, showVideo refuses any repeat showAd.
            state = 3;
            if (callback != null) {
                callback.onShow(currentBlockId, "GDT");
            }
        }

        @Override
        public void onADExpose() {
            // Exposure only sends a stat; the show callback comes from onADShow.
            reportStat("05");
        }

        @Override
        public void onADClick() {
            reportStat("06");
            if (callback != null) {
                callback.onClick(currentBlockId);
            }
        }

        @Override
        public void onVideoComplete() {
            AdLog.d(logTag, "GDT reward video complete");
        }

        @Override
        public void onReward() {
            // The reward is passed on without any check of its own; completion itself is only
            // logged.
            if (callback != null) {
                callback.onReward(currentBlockId);
            }
        }

        @Override
        public void onADClose() {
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
        // Uses BaseAdAdapter's config and the own block id held at the time of the event, which
        // showAd may have changed since preload.
        ReportManager.getInstance().reportAdapterEvent(eventCode, getConfig(),
                "4.150.1020", currentBlockId);
    }
}
