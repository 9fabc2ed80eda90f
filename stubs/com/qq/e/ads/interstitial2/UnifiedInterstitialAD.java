// Stand-in for the GDT ad SDK's interstitial: loadAD reports a receive (a no-ad when an id is
// empty); show reports open and exposure, then the close. Always a plain (non-video) ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final String appId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD(new AdError(6000, "Empty app id or unit id.")));
        } else {
            handler.post(listener::onADReceive);
        }
    }

    public void show() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
        handler.post(listener::onADClosed);
    }

    /**
     * 1 is a plain image ad; 2 would be a video.
     */
    public int getAdPatternType() {
        return 1;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /**
     * Drops the listener; the GDT SDK reports a video ad's events to it.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }
}
