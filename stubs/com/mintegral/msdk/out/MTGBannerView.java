// Stand-in for the Mintegral ad SDK's banner view: loads when the SDK's ids and the unit id are
// set; show adds a clickable view to it and reports the show. Keeps the refresh time it is given
// (seconds) and does not refresh by itself.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.mintegral.msdk.MTGSdk;

public class MTGBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private BannerAdListener listener;
    private int refreshTime;

    public MTGBannerView(Context context, String unitId) {
        super(context);
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(int seconds) {
        this.refreshTime = seconds;
    }

    public void load() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(MTGSdk.getAppId()) || TextUtils.isEmpty(MTGSdk.getAppKey())
                    || TextUtils.isEmpty(unitId)) {
                listener.onBannerLoadFail("Empty app id, app key or unit id");
            } else {
                listener.onBannerLoadSuccess();
            }
        });
    }

    public void show() {
        View view = new View(getContext());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick();
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            if (listener != null) {
                listener.onBannerShow();
            }
        });
    }
}
