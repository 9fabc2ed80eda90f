/*
 * Implements AdPlatform2 for GDT native ads under one PlatformConfig. load checks the ids, asks
 * NativeUnifiedAD for ads and, from the first one returned, builds an AdInfo whose binder later
 * attaches the app's views to that ad. Results reach the PlatformEventListener as AdEvents: type 1
 * with this platform on load, type 2 with an AdError2 on failure, and type 4 on exposure. state
 * goes to 1 on request, 2 on load, 3 on exposure and 4 on a network failure, and callers read it
 * through getState.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.AdSlot;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * GDT native platform of one configured id: load gets the network's ads and keeps the first as an
 * AdInfo, whose bindView hands the app's view to the network.
 */
public class GdtNativePlatform implements AdPlatform2 {

    private static final String logTag = "MeiZuAds_" + GdtNativePlatform.class.getSimpleName();

    private final PlatformConfig config;
    private boolean primary;
    private boolean fallback;
    /**
     * volatile so a value written in a network callback is seen by getState on any thread.
     */
    private volatile int state = 0;
    private PlatformEventListener listener;
    private AdInfo adInfo;
    /**
     * Overwritten by each load before the checks, so failure events and stats carry the new slot's
     * id.
     */
    private String ourBlockId = "";

    public GdtNativePlatform(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public String getId() {
        return config.getId();
    }

    @Override
    public String getName() {
        return config.getPlatformName();
    }

    @Override
    public String getLabel() {
        // Name and id are joined with no separator, e.g. name "GDT" and id "12" give "GDT12".
        return getName() + getId();
    }

    @Override
    public PlatformConfig getConfig() {
        return config;
    }

    @Override
    public boolean isAvailable() {
        return GdtSdk.isAvailable(AdsSdkManager.appContext);
    }

    @Override
    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    @Override
    public boolean isPriorityEnabled() {
        return config.isPriority();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isReloadable() {
        return false;
    }

    @Override
    public void setEventListener(PlatformEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(Activity activity, AdSlot slot) {
        String appKey = config.getAppKey();
        String unitId = config.getThirdBlockId();
        ourBlockId = slot.getBlockId();
        AdLog.i(logTag, "load GDT native : [appKey=" + appKey + ",blockId=" + unitId + ",ourBlockId=" + ourBlockId + "]");
        // Checked in the adapters' order; only the first missing one is reported.
        String missing = TextUtils.isEmpty(ourBlockId) ? "ourBlockId"
                : TextUtils.isEmpty(appKey) ? "appKey"
                : TextUtils.isEmpty(unitId) ? "thirdBlockId"
                : activity == null ? "activity" : null;
        if (missing != null) {
            // Reported as type 2 with 4001; state is not touched, so it still shows whatever the
            // previous load left.
            notifyEvent(new AdEvent(2, new AdError2(4001, ErrorMessages.missingParam(missing))));
            return;
        }
        reportStat("03");
        // Set before the request, so getState reports the load as in flight until a callback
        // changes it.
        state = 1;
        // The NativeUnifiedAD object is not kept; the request asks for slot.getAdCount() ads and
        // the answer comes to this listener.
        new NativeUnifiedAD(activity, appKey, unitId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // A null or empty list is treated as a failure, on the same path as onNoAD.
                if (ads == null || ads.isEmpty()) {
                    onLoadFailed("GDT returned no ad.");
                    return;
                }
                // Only the first ad is kept even when several were asked for, and a later load
                // replaces it.
                adInfo = toAdInfo(ads.get(0));
                state = 2;
                reportStat("04");
                notifyEvent(new AdEvent(1, GdtNativePlatform.this));
            }

            @Override
            public void onNoAD(AdError error) {
                AdLog.e(logTag, "GDT errorcode： " + error.getErrorCode() + "   " + error.getErrorMsg());
                onLoadFailed("code:" + error.getErrorCode() + "   message:" + error.getErrorMsg());
            }
        }).loadData(slot.getAdCount());
    }

    @Override
    public AdInfo getAdData() {
        // Null until a load succeeds.
        return adInfo;
    }

    /**
     * Copies title, description, image and icon into AdInfo.content, and the binder keeps data, so
     * the network ad stays reachable through the returned AdInfo.
     */
    private AdInfo toAdInfo(final NativeUnifiedADData data) {
        AdInfo info = new AdInfo();
        info.content.title = data.getTitle();
        info.content.description = data.getDesc();
        info.content.imageUrl = data.getImgUrl();
        info.content.iconUrl = data.getIconUrl();
        info.setBinder(new AdInfo.ViewBinder() {
            @Override
            public void bind(ViewGroup container, List<View> clickViews) {
                // Exposure and click callbacks come only after the app calls bind; a click sends a
                // stat but no event to the listener.
                data.bindAdToView(container, clickViews, new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        // Exposure, not loading, is what moves state to 3.
                        state = 3;
                        reportStat("05");
                        notifyEvent(new AdEvent(4, GdtNativePlatform.this));
                    }

                    @Override
                    public void onADClicked() {
                        AdLog.i(logTag, "GDT native ad clicked: " + ourBlockId);
                        reportStat("06");
                    }
                });
            }
        });
        return info;
    }

    private void onLoadFailed(String message) {
        // Every load failure from the network ends here with state 4 and error 100102.
        state = 4;
        notifyEvent(new AdEvent(2, new AdError2(100102, message)));
    }

    private void notifyEvent(AdEvent event) {
        // Events raised before setEventListener are dropped.
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    /**
     * Same report as GdtInterstitial's, from this platform's config: "03" and "04" carry an empty
     * own block id.
     */
    private void reportStat(String eventCode) {
        // Uses this platform's config and the own block id held at the time of the event.
        ReportManager.getInstance().reportAdapterEvent(eventCode, config, "4.150.1020", ourBlockId);
    }
}
