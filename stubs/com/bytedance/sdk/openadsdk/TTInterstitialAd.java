// Stand-in for the Toutiao ad SDK's interstitial ad: show reports the show, then the close.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The close comes straight after the show with no user action, unlike the real SDK, where an
 * interstitial stays up until the user closes it.
 */
public class TTInterstitialAd {

    private InteractionListener listener;

    TTInterstitialAd() {
    }

    public interface InteractionListener {

        void onAdShow();

        void onAdClose();
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }
}
