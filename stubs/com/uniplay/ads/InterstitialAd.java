// Stand-in for the Uniplay ad SDK's interstitial: loads when its app id and slot id are set; a show
// of a loaded ad reports the show, then the close.
package com.uniplay.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String slotId;
    private final InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String appId, String slotId, InterstitialAdListener listener) {
        this.appId = appId;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
                listener.onAdFailed("Empty app id or slot id");
                return;
            }
            loaded = true;
            listener.onAdReady();
        });
    }

    public void show() {
        if (!loaded) {
            handler.post(() -> listener.onAdFailed("Ad is not loaded"));
            return;
        }
        // a loaded ad shows once
        loaded = false;
        handler.post(listener::onAdShow);
        handler.post(listener::onAdClose);
    }
}
