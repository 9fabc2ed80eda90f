// Stand-in for the Baidu ad SDK's banner view: loads when the SDK's app id and the ad place id are
// set; show adds a clickable view to it and reports the show. Keeps the refresh interval it is
// given (seconds) and does not refresh by itself.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private AdViewListener listener;
    private int refreshInterval;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshInterval(int seconds) {
        this.refreshInterval = seconds;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(BaiduAdSdk.getAppId()) || TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("Empty app id or ad place id");
            } else {
                listener.onAdReady();
            }
        });
    }

    public void show() {
        View view = new View(getContext());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }
}
