// Stand-in for the Sigmob ad SDK's splash ad: loads when the SDK's ids and the placement id are
// set; show puts a clickable view into the container and reports the show. It does not close by
// itself.
package com.sigmob.windad.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdSdk;

public class WindSplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final WindSplashAdListener listener;

    public WindSplashAd(Context context, String placementId, WindSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(WindAdSdk.getAppId()) || TextUtils.isEmpty(WindAdSdk.getAppKey())
                    || TextUtils.isEmpty(placementId)) {
                listener.onSplashAdLoadFail(
                        new WindAdError("Empty app id, app key or placement id"), placementId);
            } else {
                listener.onSplashAdLoadSuccess(placementId);
            }
        });
    }

    public void show(ViewGroup container) {
        View view = new View(container.getContext());
        view.setOnClickListener(v -> listener.onSplashAdClick(placementId));
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onSplashAdShow(placementId));
    }
}
