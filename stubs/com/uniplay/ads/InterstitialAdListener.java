// Stand-in for the Uniplay ad SDK's interstitial listener.
package com.uniplay.ads;

public interface InterstitialAdListener {

    void onAdReady();

    void onAdFailed(String message);

    void onAdShow();

    void onAdClose();
}
