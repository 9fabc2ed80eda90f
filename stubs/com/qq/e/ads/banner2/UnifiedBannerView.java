// Stand-in for the GDT ad SDK's banner view: keeps the refresh interval it is given (seconds);
// loadAD reports a receive (a no-ad when an id is empty); show puts a plain clickable view in the
// banner and reports the exposure, and a click on the view reports a click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final String appId;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshInterval;

    public UnifiedBannerView(Activity activity, String appId, String posId,
                             UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        refreshInterval = seconds;
    }

    public int getRefresh() {
        return refreshInterval;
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
        // A new ad replaces the one shown before.
        removeAllViews();
        View adView = new View(getContext());
        adView.setClickable(true);
        adView.setOnClickListener(v -> listener.onADClicked());
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(listener::onADExposure);
    }
}
