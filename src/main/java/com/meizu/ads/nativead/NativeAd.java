/*
 * Requests native ads through AdRequestManager and turns its platform events into the listener's
 * two calls; no state is kept between loads, so each loadAd is a separate request.
 */
package com.meizu.ads.nativead;

import android.app.Activity;

import com.meizu.ads.AdSlot;
import com.meizu.comm.core.AdError2;
import com.meizu.comm.core.AdEvent;
import com.meizu.comm.core.AdInfo;
import com.meizu.comm.core.AdRequestManager;
import com.meizu.comm.core.PlatformEventListener;

/**
 * A native ad of the slot's block: each loadAd gives one ad's data, or an error.
 */
public class NativeAd {

    private final Activity activity;
    private final AdSlot slot;
    private final NativeAdListener listener;

    public NativeAd(Activity activity, AdSlot slot, NativeAdListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdRequestManager.getInstance().loadNative(activity, slot, new PlatformEventListener() {
            @Override
            public void onEvent(AdEvent event) {
                Object data = event.getData()[0];
                // Only type 1 is read as success, with data[0] as an AdInfo; any other type is
                // read as an error, with data[0] cast to AdError2.
                if (event.getType() == 1) {
                    listener.onAdLoaded((AdInfo) data);
                } else {
                    AdError2 error = (AdError2) data;
                    listener.onAdError(error.getCode(), error.getMessage());
                }
            }
        });
    }
}
