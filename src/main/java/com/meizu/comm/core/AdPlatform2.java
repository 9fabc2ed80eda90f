package com.meizu.comm.core;

import android.app.Activity;

import com.meizu.ads.AdSlot;

/**
 * A native platform of one configured id. load reports through the event listener: 1 loaded
 * (data[0] is this platform, its ad in getAdData), 2 failed (data[0] an AdError2), 4 displayed
 * (data[0] is this platform).
 */
public interface AdPlatform2 {

    String getId();

    String getName();

    /**
     * Name and id, for logs.
     */
    String getLabel();

    PlatformConfig getConfig();

    boolean isAvailable();

    void setPrimary(boolean primary);

    void setFallback(boolean fallback);

    boolean isPriorityEnabled();

    /**
     * 0 idle, 1 loading, 2 loaded, 3 shown, 4 failed.
     */
    int getState();

    boolean isReloadable();

    void setEventListener(PlatformEventListener listener);

    /**
     * Results come through the listener from setEventListener, so set that before loading.
     */
    void load(Activity activity, AdSlot slot);

    /**
     * The ad of the last load, read after event type 1.
     */
    AdInfo getAdData();
}
