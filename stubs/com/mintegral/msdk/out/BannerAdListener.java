// Stand-in for the Mintegral ad SDK's banner view listener.
package com.mintegral.msdk.out;

public interface BannerAdListener {

    void onBannerLoadSuccess();

    void onBannerLoadFail(String message);

    void onBannerShow();

    void onBannerClick();
}
