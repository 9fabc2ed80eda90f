// Stand-in for the Mintegral ad SDK's interstitial video: loads when the SDK's ids and the unit id
// are set; a show of a loaded video reports the show, then the video completed and the close.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.MTGSdk;

public class MTGInterstitialVideoHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(MTGSdk.getAppId()) || TextUtils.isEmpty(MTGSdk.getAppKey())
                    || TextUtils.isEmpty(unitId)) {
                if (listener != null) {
                    listener.onVideoLoadFail("Empty app id, app key or unit id");
                }
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public void show() {
        if (!loaded) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onShowFail("Video is not loaded");
                }
            });
            return;
        }
        // a loaded video plays once
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onVideoComplete(unitId);
                // Always reports a full view; the Mintegral SDK passes false when the video is
                // closed early.
                listener.onAdClose(true);
            }
        });
    }
}
