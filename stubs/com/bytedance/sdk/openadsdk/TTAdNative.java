// Stand-in for the Toutiao ad SDK's loader: creates the ads of a code (unit) id and reports the
// load on the main looper, an error when the app id or the code id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public interface LoadListener<T> {

        void onLoad(T ad);

        void onError(int code, String message);
    }

    public void loadSplashAd(String codeId, LoadListener<TTSplashAd> listener) {
        load(codeId, new TTSplashAd(), listener);
    }

    public void loadBannerAd(String codeId, int slideIntervalTime, LoadListener<TTBannerView> listener) {
        load(codeId, new TTBannerView(context, slideIntervalTime), listener);
    }

    public void loadInterstitialAd(String codeId, LoadListener<TTInterstitialAd> listener) {
        load(codeId, new TTInterstitialAd(), listener);
    }

    /**
     * A full-screen video shows, plays to its end and closes like an interstitial.
     */
    public void loadFullScreenVideoAd(String codeId, LoadListener<TTInterstitialAd> listener) {
        load(codeId, new TTInterstitialAd(), listener);
    }

    public void loadFeedAd(String codeId, LoadListener<TTFeedAd> listener) {
        load(codeId, new TTFeedAd(codeId), listener);
    }

    private <T> void load(String codeId, final T ad, final LoadListener<T> listener) {
        final boolean valid = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(codeId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onLoad(ad);
                } else {
                    listener.onError(40000, "app id or code id is empty");
                }
            }
        });
    }
}
