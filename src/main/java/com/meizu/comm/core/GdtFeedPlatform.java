/*
 * Adapts GDT's SplashAD to the AdPlatform3 flow in two steps. loadAd checks the ids, fetches a
 * splash without displaying it, and stores the listener and own block id in inherited fields. show
 * later draws that splash into the given container. The inner GdtSplashListener turns SplashAD
 * callbacks into stat reports and AdEventListener calls, so show is expected after a load, while
 * destroy and notifyClosed empty the container and drop the splash.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT splash platform: loadAd fetches the splash, show puts it into the container.
 */
public class GdtFeedPlatform extends AdPlatform3 {

    private static final String logTag = "MeiZuAds_" + GdtFeedPlatform.class.getSimpleName();

    /**
     * Set only once loadAd's checks pass; show treats null as not loaded, and destroy and
     * notifyClosed reset it.
     */
    private SplashAD splashAD;

    @Override
    public boolean isSdkAvailable() {
        return GdtSdk.isAvailable(AdsSdkManager.appContext);
    }

    @Override
    public void loadAd(Activity activity, String appId, String slotId, String extra, String ourBlockId,
                       AdEventListener listener) {
        AdLog.i(logTag, "load GDT splash : [appId=" + appId + ",slotId=" + slotId + ",ourBlockId=" + ourBlockId + "]");
        // Stored before the checks, so even a load that stops early replaces the previous listener
        // and block id.
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        if (isMissing("ourBlockId", ourBlockId) || isMissing("appKey", appId)
                || isMissing("thirdBlockId", slotId) || isMissing("activity", activity)) {
            return;
        }
        reportStat("03");
        splashAD = new SplashAD(activity, appId, slotId, new GdtSplashListener());
        // fetchAdOnly loads without displaying; the splash appears only when show calls showAd.
        splashAD.fetchAdOnly();
    }

    @Override
    public void show(ViewGroup container, String extra, String ourBlockId) {
        AdLog.i(logTag, "GDT splash show: " + ourBlockId);
        this.container = container;
        if (splashAD == null) {
            if (listener != null) {
                // Reported with the block id from the last loadAd, not the id passed to show.
                listener.onAdsFailure(this.ourBlockId, 1002, "GDT splash is not loaded.");
            }
            return;
        }
        splashAD.showAd(container);
        reportStat("14");
    }

    @Override
    public void onResume() {
        AdLog.d(logTag, "GDT splash onResume");
    }

    @Override
    public void onPause() {
        AdLog.d(logTag, "GDT splash onPause");
    }

    @Override
    public void destroy() {
        removeAdView();
        splashAD = null;
        listener = null;
    }

    @Override
    public void notifyClosed() {
        // Unlike destroy, the listener is kept here.
        removeAdView();
        splashAD = null;
    }

    private void removeAdView() {
        // The container holds only this platform's ad view.
        if (container != null) {
            container.removeAllViews();
        }
    }

    class GdtSplashListener implements SplashADListener {

        @Override
        public void onADLoaded() {
            reportStat("04");
            if (listener != null) {
                listener.onAdsReady(ourBlockId);
                // Ready and rendering are both signalled as soon as the fetch completes, in this
                // order.
                listener.onAdsRendering(ourBlockId);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            AdLog.e(logTag, "GDT errorcode： " + error.getErrorCode() + "   " + error.getErrorMsg());
            if (listener != null) {
                // Network failures go out as 100102 with GDT's own code and message in the text.
                listener.onAdsFailure(ourBlockId, 100102,
                        "code:" + error.getErrorCode() + "   message:" + error.getErrorMsg());
            }
        }

        @Override
        public void onADPresent() {
            reportStat("05");
            if (listener != null) {
                listener.onAdsPresent(ourBlockId);
            }
        }

        @Override
        public void onADClicked() {
            reportStat("06");
            if (listener != null) {
                listener.onAdsClick(ourBlockId);
            }
        }

        @Override
        public void onADDismissed() {
            reportStat("07");
            if (listener != null) {
                listener.onAdsDismissed(ourBlockId, 1);
            }
        }
    }

    /**
     * Same report as GdtInterstitial's: "03" and "04" carry an empty own block id.
     */
    private void reportStat(String eventCode) {
        // Sends the event with the inherited config, the fixed version string and the own block id
        // held at the time of the event.
        ReportManager.getInstance().reportAdapterEvent(eventCode, config, "4.150.1020", ourBlockId);
    }
}
