// Stand-in for the GDT ad SDK's banner events. The stand-in reports a receive or no-ad on load,
// the exposure on show and clicks; a banner has no close of its own here, so onADClosed is never
// called by it.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
