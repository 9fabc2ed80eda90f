// Stand-in for the Toutiao ad SDK's splash ad: show puts a plain clickable view into the container
// and reports the show; a click on the view reports a click. It never skips or times over by itself.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTSplashAd {

    private InteractionListener listener;

    TTSplashAd() {
    }

    public interface InteractionListener {

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        View view = new View(container.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }
}
