// Stand-in for the Baidu ad SDK's splash ad listener.
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdLoaded();

    void onAdFailed(String message);

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();
}
