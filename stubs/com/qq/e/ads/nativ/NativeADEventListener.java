// Stand-in for the GDT ad SDK's events of a native ad bound to the app's view: its exposure and
// clicks.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();
}
