package com.meizu.comm.core;

import android.view.ViewGroup;

/**
 * A banner platform: a BaseAdAdapter whose preload loads the network's banner view into the
 * container given first, refreshed every refreshInterval seconds. Its status is state: 1 loading,
 * 2 loaded, 3 shown, 4 failed, as the interstitial adapters.
 */
public abstract class BannerPlatform extends BaseAdAdapter {

    protected ViewGroup container;
    protected int refreshInterval;

    /**
     * Call this before preload. Subclasses fail with 4001 when container is null, and they read
     * refreshInterval when they build the view.
     */
    public void setContainer(ViewGroup container, int refreshInterval) {
        this.container = container;
        this.refreshInterval = refreshInterval;
    }

    @Override
    public int getStatus(String thirdBlockId) {
        // thirdBlockId is ignored; there is one state per adapter.
        return state;
    }
}
