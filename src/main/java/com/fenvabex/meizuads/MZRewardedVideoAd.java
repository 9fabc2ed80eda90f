/*
 * Keeps one Meizu rewarded video loaded, reloading after each close and retrying a failed load up
 * to five times at three-second intervals. The loading flag lets only one load run at a time. The
 * loaded, no-ad and error callbacks clear it. On close, completion is reported before the close
 * itself.
 */
package com.fenvabex.meizuads;

import android.app.Activity;
import android.util.Log;

import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.rewardvideo.RewardVideoAdListener;

import wj.utils.WJUtils;

public class MZRewardedVideoAd {
    private RewardVideoAd videoAd;

    private int retryCount;

    private boolean loading;

    public MZRewardedVideoAd(Activity context) {

        videoAd = new RewardVideoAd(context, MeiZuId.MEIZU_REWARDED_VIDEO_ID, new RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(MeiZuAdSDK.TAG, "video loaded.");
                loading = false;
                cancelRetry();
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage) {
                Log.w(MeiZuAdSDK.TAG, "video no ad. " + errorCode);
                loading = false;
            }

            @Override
            public void onAdShow() {
                WJUtils.call_cpp_back(0, "3", 54);
            }

            @Override
            public void onAdClicked() {
                WJUtils.call_cpp_back(0, "3", 122);
            }

            @Override
            public void onAdClosed(boolean isComplete) {
                // Code 53 is passed only for a completed view, and it comes before code 55, which
                // every close sends.
                if (isComplete) {
                    WJUtils.call_cpp_back(0, "3", 53);
                }
                WJUtils.call_cpp_back(0, "3", 55);
                load();
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                loading = false;
                Log.w(MeiZuAdSDK.TAG, "video error. " + errorCode);
                retry();
            }
        });

        load();
    }

    private void retry() {
        // 5次上限，3s一次
        if (retryCount >= 5) {
            return;
        }
        retryCount++;
        MeiZuAdSDK.retryHandler.removeCallbacks(retryTask);
        MeiZuAdSDK.retryHandler.postDelayed(retryTask, 3000);
    }

    /**
     * This field is declared below the constructor, but field initializers run before the
     * constructor body, so it exists by the first retry.
     */
    private Runnable retryTask = () -> load();

    private void cancelRetry() {
        MeiZuAdSDK.retryHandler.removeCallbacks(retryTask);
        retryCount = 0;
    }

    private void load() {
        // Drops calls while a load is running, so a retry or a show() that arrives mid-load does
        // not start a second load.
        if (loading) {
            return;
        }
        loading = true;
        videoAd.loadAd(); // 广告加载
    }

    public void show() {
        if (videoAd.isReady()) {
            videoAd.showAd(); // 广告加载后进行展示
        } else {
            cancelRetry();
            load();
        }
    }

    public boolean isReady() {
        return videoAd.isReady();
    }
}
