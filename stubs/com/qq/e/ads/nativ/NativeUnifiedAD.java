// Stand-in for the GDT ad SDK's native ad loader: loadData(count) reports count ads (a no-ad when
// an id is empty).
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load reports exactly count ads, unlike the GDT SDK, where count is only an upper bound and
 * fewer ads may come back.
 */
public class NativeUnifiedAD {

    private final String appId;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String appId, String posId, NativeADUnifiedListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD(new AdError(6000, "Empty app id or unit id.")));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ads.add(new NativeUnifiedADData(appId, posId, i));
        }
        handler.post(() -> listener.onADLoaded(ads));
    }
}
