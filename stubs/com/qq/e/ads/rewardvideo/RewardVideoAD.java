// Stand-in for the GDT ad SDK's rewarded video: loadAD reports a load (an error when an id is
// empty); showAD reports show and exposure, then the video as completed, the reward and the close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onError(new AdError(6000, "Empty app id or unit id.")));
        } else {
            handler.post(listener::onADLoad);
        }
    }

    public void showAD() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        handler.post(() -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }
}
