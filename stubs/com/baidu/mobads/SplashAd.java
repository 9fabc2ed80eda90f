// Stand-in for the Baidu ad SDK's splash ad: loads when the SDK's app id and the ad place id are
// set; show puts a clickable view into the container and reports present. It does not close by
// itself.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final SplashAdListener listener;

    public SplashAd(Context context, String adPlaceId, SplashAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(BaiduAdSdk.getAppId()) || TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("Empty app id or ad place id");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show(ViewGroup container) {
        View view = new View(container.getContext());
        view.setOnClickListener(v -> listener.onAdClick());
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(listener::onAdPresent);
    }
}
