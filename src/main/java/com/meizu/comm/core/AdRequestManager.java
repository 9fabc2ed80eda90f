package com.meizu.comm.core;

import android.app.Activity;

import com.meizu.ads.AdSlot;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one native processor per block, so that a block's cached ads serve its later loads.
 */
public final class AdRequestManager {

    private static final AdRequestManager INSTANCE = new AdRequestManager();

    private final UnifiedNativeAdConfigProcessor configProcessor = new UnifiedNativeAdConfigProcessor();
    private final Map<String, UnifiedNativeAdProcessor> processors = new HashMap<>();
    private BlockPlatformMap platformMap;

    private AdRequestManager() {
    }

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the native config (type 4), then the slot's block through its processor; the result
     * or the error reaches the listener as a load event (1) or a failure event (2).
     */
    public void loadNative(final Activity activity, final AdSlot slot, final PlatformEventListener listener) {
        configProcessor.loadConfig(MainThreadRunner.onMainThread(new ConfigCallback<AdsConfigContainer>() {
            @Override
            public void onSuccess(AdsConfigContainer container) {
                // Each load gets a new AdRequest, but the block's processor is reused, so its
                // cached ads carry over between loads.
                getProcessor(slot.getBlockId(), container).load(activity, new AdRequest(slot, listener));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onEvent(new AdEvent(2, new AdError2(errorCode, errorMessage)));
            }
        }));
    }

    /**
     * Synchronized with clearRequests. The platform map is built from the first container seen
     * after a clear and reused for every block after it. A processor keeps the container it was
     * built with until the next clear.
     */
    private synchronized UnifiedNativeAdProcessor getProcessor(String blockId, AdsConfigContainer container) {
        UnifiedNativeAdProcessor processor = processors.get(blockId);
        if (processor == null) {
            if (platformMap == null) {
                platformMap = new BlockPlatformMap(container);
            }
            processor = new UnifiedNativeAdProcessor(blockId, container, platformMap.getPlatforms(blockId));
            processors.put(blockId, processor);
        }
        return processor;
    }

    /**
     * Later loads build new processors and a new platform map from the config they get.
     */
    public synchronized void clearRequests() {
        processors.clear();
        platformMap = null;
    }
}
