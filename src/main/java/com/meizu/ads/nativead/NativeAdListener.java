package com.meizu.ads.nativead;

import com.meizu.comm.core.AdInfo;

public interface NativeAdListener {

    /**
     * The ad's data; AdInfo.bindView tells the network where the app shows it.
     */
    void onAdLoaded(AdInfo adInfo);

    /**
     * Gets the code and message of the AdError2 the platform reported.
     */
    void onAdError(int errorCode, String errorMessage);
}
