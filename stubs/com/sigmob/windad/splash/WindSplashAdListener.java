// Stand-in for the Sigmob ad SDK's splash ad listener; each event carries the placement id.
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashAdListener {

    void onSplashAdLoadSuccess(String placementId);

    void onSplashAdLoadFail(WindAdError error, String placementId);

    void onSplashAdShow(String placementId);

    void onSplashAdClick(String placementId);

    void onSplashAdClose(String placementId);
}
