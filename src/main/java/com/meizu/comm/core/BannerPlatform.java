package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner platform: a BaseAdAdapter whose preload loads the network's banner view into the
 * container given first, refreshed every refreshInterval seconds.
 */
public interface BannerPlatform extends AdPlatform {

    void setContainer(ViewGroup container, int refreshInterval);

    void preload(Activity activity, String appKey, String blockId, String secret, String ourBlockId,
                 AdCallback callback);

    void showAd(Activity activity, String thirdBlockId, String ourBlockId);

    /**
     * 1 loading, 2 loaded, 3 shown, 4 failed, as the interstitial adapters.
     */
    int getStatus(String thirdBlockId);
}
