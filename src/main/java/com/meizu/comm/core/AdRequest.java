package com.meizu.comm.core;

import com.meizu.ads.AdSlot;

/**
 * One native load: the slot asked for, the listener that gets the result, and how many platforms
 * it waits for.
 */
public class AdRequest {

    private final AdSlot slot;
    private final PlatformEventListener listener;
    /**
     * Starts at 0 and stays 0 until setPlatformCount is called.
     */
    private int platformCount;

    /**
     * The slot and listener are fixed for the life of the request; only the platform count
     * changes.
     */
    public AdRequest(AdSlot slot, PlatformEventListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public PlatformEventListener getListener() {
        return listener;
    }

    public int getPlatformCount() {
        return platformCount;
    }

    public void setPlatformCount(int platformCount) {
        this.platformCount = platformCount;
    }
}
