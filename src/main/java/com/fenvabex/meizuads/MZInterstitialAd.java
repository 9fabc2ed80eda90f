/*
 * Keeps one Meizu interstitial loaded and shows it only after a cooldown since the last close. The
 * constructor sets the cooldown from the ad parameters and starts a load. A close records the time
 * and reloads. A load error schedules up to five retries, three seconds apart, on the shared
 * handler. A successful load, or a show with no ready ad, cancels any pending retry and resets the
 * count.
 */
package com.fenvabex.meizuads;

import android.app.Activity;
import android.util.Log;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.ads.interstitial.InterstitialAdListener;

import wj.utils.WJUtils;

public class MZInterstitialAd {

    private InterstitialAd interstitialAd;

    /**
     * Cooldown in milliseconds: 30 s unless the ad parameters give a value in seconds.
     */
    private long cd = 30 * 1000;

    /**
     * Starts at 0, so the first show is never held back by the cooldown.
     */
    private long lastCloseTime;

    private int retryCount;

    private Runnable retryTask = () -> load();

    public MZInterstitialAd(Activity activity) {
        AdParamInfo params = AdManager.getAdParams();
        if (params != null) {
            cd = params.getChannelManageInfo().getInterNatiInterval() * 1000L;
        }
        interstitialAd = new InterstitialAd(activity, MeiZuId.MEIZU_INTERSTITIAL_ID, new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(MeiZuAdSDK.TAG, "inter loaded.");
                cancelRetry();
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage) {
                Log.w(MeiZuAdSDK.TAG, "inter no ad. " + errorCode);
            }

            @Override
            public void onAdShow() {
                Log.d(MeiZuAdSDK.TAG, "inter shown.");
                WJUtils.call_cpp_back(0, "2", 119);
            }

            @Override
            public void onAdClicked() {
                Log.d(MeiZuAdSDK.TAG, "inter clicked.");
                WJUtils.call_cpp_back(0, "2", 122);
                WJUtils.call_cpp_back(0, "2", 120);
            }

            @Override
            public void onAdClosed() {
                Log.d(MeiZuAdSDK.TAG, "inter closed.");
                WJUtils.call_cpp_back(0, "2", 120);
                lastCloseTime = System.currentTimeMillis();
                load();
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                Log.w(MeiZuAdSDK.TAG, "inter error. " + errorCode);
                retry();
            }
        });

        load();
    }

    private void retry() {
        Log.d(MeiZuAdSDK.TAG, "start retry...");
        // 5次上限，3s一次
        if (retryCount >= 5) {
            Log.d(MeiZuAdSDK.TAG, "retry count > 5");
            return;
        }
        retryCount++;
        // Removing the callback first keeps at most one retry pending, even if errors arrive
        // faster than the delay.
        MeiZuAdSDK.retryHandler.removeCallbacks(retryTask);
        MeiZuAdSDK.retryHandler.postDelayed(retryTask, 3000);
    }

    private void cancelRetry() {
        Log.d(MeiZuAdSDK.TAG, "cancel retry. ");
        MeiZuAdSDK.retryHandler.removeCallbacks(retryTask);
        retryCount = 0;
    }

    private void load() {
        Log.d(MeiZuAdSDK.TAG, "start load");
        interstitialAd.loadAd(); // 广告加载
    }

    public void show() {
        if (!isCdFinish()) {
            Log.d(MeiZuAdSDK.TAG, "inter is not cd finish.");
            return;
        }
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            // Resets the retry budget so that a show request starts loading afresh.
            cancelRetry();
            load();
        }
    }

    private boolean isCdFinish() {
        // Example: with cd at 30000, a close at 100000 and a show at 120000, the gap is 20000,
        // which is less than 30000, so the show is refused.
        return System.currentTimeMillis() - lastCloseTime >= cd;
    }

    public boolean isReady() {
        return isCdFinish() && interstitialAd.isReady();
    }
}
