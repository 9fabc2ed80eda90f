package com.meizu.comm.core;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Toutiao full-screen video interstitial adapter: the Toutiao interstitial over a full-screen video.
 */
public class ToutiaoCyNativePlatform extends ToutiaoNativePlatform {

    @Override
    void load(TTAdNative loader, String codeId, InterstitialListener listener) {
        // The parent's InterstitialListener still handles callbacks, so states and events match
        // the plain interstitial. Only the name given to onShow differs.
        loader.loadFullScreenVideoAd(codeId, listener);
    }

    @Override
    String getNetworkName() {
        return "Toutiao_CY";
    }
}
