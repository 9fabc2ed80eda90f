// Stand-in for the Mintegral ad SDK's interstitial: loads when the SDK's ids and the "unit_id"
// property are set; a show of a loaded ad reports the show, then the close.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.MTGSdk;

import java.util.Map;

/**
 * Nothing is drawn on screen, and the close is posted right after the show success with no user
 * action, unlike the real SDK, where the ad stays up until the user closes it; a show before the
 * posted preload has run reports a show failure.
 */
public class MTGInterstitialHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        Object id = properties.get("unit_id");
        this.unitId = id == null ? null : id.toString();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        handler.post(() -> {
            if (TextUtils.isEmpty(MTGSdk.getAppId()) || TextUtils.isEmpty(MTGSdk.getAppKey())
                    || TextUtils.isEmpty(unitId)) {
                if (listener != null) {
                    listener.onInterstitialLoadFail("Empty app id, app key or unit id");
                }
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onInterstitialLoadSuccess();
            }
        });
    }

    public void show() {
        if (!loaded) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onInterstitialShowFail("Ad is not loaded");
                }
            });
            return;
        }
        // a loaded ad shows once
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialShowSuccess();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialClosed();
            }
        });
    }
}
