package com.meizu.comm.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A splash (feed) platform. loadAd loads the network's splash and reports onAdsReady, then
 * onAdsRendering; show puts the ad into the container and the network's events follow as
 * onAdsPresent, onAdsClick, onTick and onAdsDismissed.
 */
public interface AdPlatform3 {

    boolean isSdkAvailable();

    default boolean isEnabled() {
        return true;
    }

    void init(PlatformConfig config);

    PlatformConfig getConfig();

    void setSplashView(View splashView);

    void setContainer(ViewGroup container);

    void loadAd(Activity activity, String appId, String slotId, String extra, String ourBlockId,
                AdEventListener listener);

    void show(ViewGroup container, String extra, String ourBlockId);

    void onResume();

    void onPause();

    void destroy();

    /**
     * The close was delivered to the app after a pause: the platform lets go of its ad.
     */
    void notifyClosed();
}
