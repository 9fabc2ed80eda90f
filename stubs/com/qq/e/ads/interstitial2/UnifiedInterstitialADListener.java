// Stand-in for the GDT ad SDK's interstitial events. The stand-in reports a receive or no-ad on
// load, and open, exposure and close on show; it has no view to click and caches no video.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onVideoCached();
}
