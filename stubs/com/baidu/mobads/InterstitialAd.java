// Stand-in for the Baidu ad SDK's interstitial ad: loads when the SDK's app id and the ad place id
// are set; a show of a loaded ad reports present, then dismissed.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(BaiduAdSdk.getAppId()) || TextUtils.isEmpty(adPlaceId)) {
                if (listener != null) {
                    listener.onAdFailed("Empty app id or ad place id");
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onAdFailed("Ad is not ready");
                }
            });
            return;
        }
        // a loaded ad shows once
        ready = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdPresent();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
    }
}
