/*
 * Adapts the GDT unified interstitial SDK. preload validates our block id, app key, SDK block id
 * and activity, then builds one UnifiedInterstitialAD on first use and asks it to load. showAd
 * runs showInterstitial on the main thread, adding video options when the loaded ad is a video.
 * The inner listener sets the state field (1 when loading starts, 2 on receive, 3 on open, 4 on
 * any failure) and forwards events to the callback saved by the latest preload, while reportStat
 * sends a report at each step.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitial extends BaseAdAdapter {

    private static final String logTag = "MeiZuAds_" + GdtInterstitial.class.getSimpleName();

    /**
     * These ids are used only to build the SDK object, so later preloads with other values keep
     * loading the object built from the first ones.
     */
    private String preloadAppKey = "";
    private String preloadBlockId = "";
    /**
     * This block id goes into every callback, and both each preload and each accepted showAd
     * update it.
     */
    private String currentBlockId = "";

    private AdCallback callback;
    private UnifiedInterstitialAD gdtAd;
    private GdtAdListener adListener;
    /**
     * This is the value getStatus returns; it hides the base class field, so init does not reset
     * it.
     */
    private int state = 0;

    @Override
    public int getStatus(String adKey) {
        return state;
    }

    @Override
    public void showAd(Activity activity, String adKey, String ourBlockId) {
        AdLog.i(logTag, "GDT show: " + adKey + " " + ourBlockId);
        // An empty id is reported as 4001 under the previous id, and nothing is shown.
        if (validateParam(callback, currentBlockId, 2, ourBlockId)) {
            return;
        }
        currentBlockId = ourBlockId;
        // A call from the main thread shows at once; any other thread posts the show, so the ad
        // may appear after showAd returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showInterstitial(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitial(activity);
                }
            });
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload GDT_New(2.0) : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        currentBlockId = ourBlockId;
        // The first check tests ourBlockId itself, just copied into currentBlockId; any failure
        // returns before the ids, state or the report change.
        boolean isNotValidate = validateParam(this.callback, currentBlockId, 2, currentBlockId)
                || validateParam(this.callback, currentBlockId, 1, appKey)
                || validateParam(this.callback, currentBlockId, 3, sdkBlockId)
                || validateActivity(callback, currentBlockId, activity);
        if (isNotValidate) {
            return;
        }
        preloadAppKey = appKey;
        preloadBlockId = sdkBlockId;
        reportStat("03");
        state = 1;
        // The SDK object and its listener are built once and then reused, and each later preload
        // calls loadAD on that same object.
        if (gdtAd == null) {
            adListener = new GdtAdListener();
            gdtAd = new UnifiedInterstitialAD(activity, preloadAppKey, preloadBlockId, adListener);
        }
        gdtAd.loadAD();
    }

    /**
     * Any Throwable from the SDK is caught and reported as 1002 with its message, and state
     * becomes 4, so no error from showing escapes this method.
     */
    private void showInterstitial(Activity activity) {
        try {
            if (gdtAd != null) {
                // pattern type 2 is a video interstitial
                if (gdtAd.getAdPatternType() == 2) {
                    AdLog.d(logTag, "当前插屏广告的类型为视频插屏...");
                    VideoOption videoOption = new VideoOption.Builder()
                            .setAutoPlayPolicy(1)// 设置自动播放策略
                            .setAutoPlayMuted(true)// 设置自动播放时是否静音
                            .setEnableDetailPage(true)// 设置点击视频播放区域是否能够跳转到详情页
                            .setEnableUserControl(false)// 设置插屏视频是否允许用户控制播放
                            .build();
                    gdtAd.setVideoOption(videoOption);
                    gdtAd.setVideoPlayPolicy(1);// 设置视频播放策略
                    // The media listener has empty bodies, so video progress produces no callbacks
                    // or reports.
                    gdtAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                        }

                        @Override
                        public void onVideoLoading() {
                        }

                        @Override
                        public void onVideoReady(long videoDuration) {
                        }

                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                        }

                        @Override
                        public void onVideoPageOpen() {
                        }

                        @Override
                        public void onVideoPageClose() {
                        }
                    });
                }
                // The show report is sent only if show() returns without throwing, while the
                // caller's onShow comes later from onADOpened.
                gdtAd.show();
                reportStat("14");
            } else {
                // No preload has built the SDK object yet.
                state = 4;
                if (callback != null) {
                    callback.onError(currentBlockId, 1002, "GDT interstitial object is null.");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            state = 4;
            if (callback != null) {
                callback.onError(currentBlockId, 1002, "Unknown error: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isSdkAvailable() {
        return GdtSdk.isAvailable(AdsSdkManager.appContext);
    }

    class GdtAdListener implements UnifiedInterstitialADListener {

        @Override
        public void onADExposure() {
            // Exposure is only reported; the caller's onShow comes from onADOpened.
            reportStat("05");
        }

        @Override
        public void onADReceive() {
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(currentBlockId);
            }
        }

        @Override
        public void onADOpened() {
            state = 3;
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
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            // Closing reports the event and calls onClose but leaves state at 3.
            reportStat("07");
            if (callback != null) {
                callback.onClose(currentBlockId);
            }
        }

        @Override
        public void onNoAD(AdError pAdError) {
            AdLog.e(logTag, "GDT errorcode： " + pAdError.getErrorCode() + "   " + pAdError.getErrorMsg());
            state = 4;
            if (callback != null) {
                // The SDK's code and message are joined into one string such as "code:<n>
                // message:<text>" and sent with 100102.
                callback.onError(currentBlockId, 100102,
                        "code:" + pAdError.getErrorCode() + "   message:" + pAdError.getErrorMsg());
            }
        }

        @Override
        public void onVideoCached() {
        }
    }

    /**
     * This needs init to have run, because getConfig() is null before then and the builder calls
     * would throw.
     */
    private void reportStat(String eventCode) {
        ReportManager.EventBuilder builder = new ReportManager.EventBuilder()
                .withEventCode(eventCode)
                .withThirdBlockId(getConfig().getThirdBlockId())
                .withAppSecret(getConfig().getAppSecret())
                .withSdkVersion("4.150.1020");
        // request and load-success events carry no block id
        if (eventCode.equals("03") || eventCode.equals("04")) {
            builder.withOurBlockId("");
        } else {
            builder.withOurBlockId(currentBlockId);
        }
        ReportManager.getInstance().report(builder);
    }
}
