// Stand-in for the Toutiao ad SDK's full-screen video ad: show reports the show, the video as
// completed, then the close.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    private InteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public interface InteractionListener {

        void onAdShow();

        void onVideoComplete();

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
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            }
        });
    }
}
