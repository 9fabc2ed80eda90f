// Stand-in for the Toutiao ad SDK's banner view: a plain clickable view that keeps the refresh
// interval (seconds) it was loaded with; show puts it into the container and reports the show, a
// click on it reports a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTBannerView extends View {

    private final int slideIntervalTime;
    private InteractionListener listener;

    TTBannerView(Context context, int slideIntervalTime) {
        super(context);
        this.slideIntervalTime = slideIntervalTime;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    public interface InteractionListener {

        void onAdShow();

        void onAdClicked();
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        container.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
