// Stand-in for the GDT ad SDK's splash ad: fetchAdOnly reports a load (a no-ad when an id is
// empty); showAd adds a plain clickable view to the container and reports the present, and a
// click on the view reports a click.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD(new AdError(6000, "Empty app id or unit id.")));
        } else {
            handler.post(listener::onADLoaded);
        }
    }

    public void showAd(ViewGroup container) {
        View adView = new View(container.getContext());
        adView.setClickable(true);
        adView.setOnClickListener(v -> listener.onADClicked());
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(listener::onADPresent);
    }
}
