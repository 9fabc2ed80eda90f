package com.meizu.comm.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A splash (feed) platform. loadAd loads the network's splash and reports onAdsReady, then
 * onAdsRendering; show puts the ad into the container and the network's events follow as
 * onAdsPresent, onAdsClick, onTick and onAdsDismissed. The networks' splashes draw their own
 * view, so the app's splash view is not used.
 */
public abstract class AdPlatform3 {

    protected PlatformConfig config;
    protected ViewGroup container;
    protected AdEventListener listener;
    /**
     * Empty rather than null until a subclass sets it, so failure reports always carry a string.
     */
    protected String ourBlockId = "";

    public abstract boolean isSdkAvailable();

    /**
     * Enabled unless a subclass says otherwise.
     */
    public boolean isEnabled() {
        return true;
    }

    public void init(PlatformConfig config) {
        this.config = config;
    }

    public PlatformConfig getConfig() {
        return config;
    }

    /**
     * Does nothing, since the networks draw their own splash view.
     */
    public void setSplashView(View splashView) {
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public abstract void loadAd(Activity activity, String appId, String slotId, String extra,
                String ourBlockId, AdEventListener listener);

    public abstract void show(ViewGroup container, String extra, String ourBlockId);

    public void onResume() {
    }

    public void onPause() {
    }

    public abstract void destroy();

    /**
     * The close was delivered to the app after a pause: the platform lets go of its ad.
     */
    public abstract void notifyClosed();

    /**
     * Same contract as BaseAdAdapter.validateParam, for the splash listener: reports 4001 when
     * param is null or "". Callers chain these with || so that only the first is reported.
     */
    protected boolean isMissing(String paramName, Object param) {
        // "".equals matches only an empty String; a param of another type passes unless it is
        // null.
        if (param == null || "".equals(param)) {
            // With no listener yet, the missing value is only returned, not reported.
            if (listener != null) {
                listener.onAdsFailure(ourBlockId, 4001, ErrorMessages.missingParam(paramName));
            }
            return true;
        }
        return false;
    }
}
