// Stand-in for the Mintegral ad SDK's interstitial listener.
package com.mintegral.msdk.out;

public interface InterstitialListener {

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String message);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String message);

    void onInterstitialAdClick();

    void onInterstitialClosed();
}
