// Stand-in for the GDT ad SDK's splash events. The stand-in reports a load or no-ad, the present
// and clicks; it does not dismiss by itself (the app's countdown ends the splash), so
// onADDismissed is never called by it.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADLoaded();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADDismissed();
}
