/*
 * Runs one interstitial request: loadAd fetches the type-2 config through AdLoader, preload
 * creates the first network NativePlatformLoader can make and starts its preload, and showAd and
 * isReady then use that adapter. The adapter and its config are the shared state, set once in
 * preload; the inner Callback passes the network's events to the listener without the block id.
 */
package com.meizu.ads.interstitial;

import android.app.Activity;

import com.meizu.comm.core.AdCallback;
import com.meizu.comm.core.AdLoader;
import com.meizu.comm.core.AdLog;
import com.meizu.comm.core.AdsConfigContainer;
import com.meizu.comm.core.BaseAdAdapter;
import com.meizu.comm.core.BlockConfig;
import com.meizu.comm.core.ConfigCallback;
import com.meizu.comm.core.MainThreadRunner;
import com.meizu.comm.core.NativePlatformLoader;
import com.meizu.comm.core.PlatformConfig;

/**
 * An interstitial of one block: loads the block's config (type 2), preloads the first network that
 * can be created (prior platforms by priority, then general ones) and passes its events on.
 */
public class InterstitialAd {

    private static final String TAG = "MeiZuAds_InterstitialAd";

    private final Activity activity;
    private final String blockId;
    private final InterstitialAdListener listener;
    private BaseAdAdapter adapter;
    private PlatformConfig config;

    public InterstitialAd(Activity activity, String blockId, InterstitialAdListener listener) {
        this.activity = activity;
        this.blockId = blockId;
        this.listener = listener;
    }

    public void loadAd() {
        // With keep set, a valid config is cached per type, so later interstitials skip the file
        // read; a config failure reaches the listener as onAdError.
        AdLoader.getInstance().loadConfig(2, blockId, true, MainThreadRunner.onMainThread(new ConfigCallback<AdsConfigContainer>() {
            @Override
            public void onSuccess(AdsConfigContainer container) {
                preload(container);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onAdError(errorCode, errorMessage);
            }
        }));
    }

    private void preload(AdsConfigContainer container) {
        BlockConfig block = container.getBlock(blockId);
        if (block == null) {
            listener.onNoAd(200108, "Placement id error.");
            return;
        }
        // The first non-null adapter ends the search; if none can be created, including when the
        // platform list is empty, the listener gets onNoAd with 200102.
        for (PlatformConfig platform : block.getOrderedPlatforms()) {
            BaseAdAdapter created = NativePlatformLoader.getInstance().createPlatform(platform);
            if (created != null) {
                AdLog.debug(TAG, "Interstitial platform: " + platform.getPlatformName());
                adapter = created;
                config = platform;
                adapter.preload(activity, config.getAppKey(), config.getThirdBlockId(),
                        config.getAppSecret(), blockId, new Callback());
                return;
            }
        }
        listener.onNoAd(200102, "No available platform.");
    }

    public void showAd() {
        // A call made before preload has chosen a network, or while the config is still loading,
        // is reported as error 1002 and nothing is shown.
        if (adapter == null) {
            listener.onAdError(1002, "No ad loaded, call loadAd() first.");
            return;
        }
        adapter.showAd(activity, config.getThirdBlockId(), blockId);
    }

    /**
     * True while the network's ad is loaded and not yet shown.
     */
    public boolean isReady() {
        // The null check comes first so that config, which is set only alongside adapter, is never
        // read while still null; status 3 or any other value counts as not ready.
        return adapter != null && adapter.getStatus(config.getThirdBlockId()) == 2;
    }

    private class Callback implements AdCallback {
        @Override
        public void onLoad(String ourBlockId) {
            listener.onAdLoaded();
        }

        @Override
        public void onShow(String ourBlockId, String network) {
            listener.onAdShow();
        }

        @Override
        public void onClick(String ourBlockId) {
            listener.onAdClicked();
        }

        @Override
        public void onClose(String ourBlockId) {
            listener.onAdClosed();
        }

        @Override
        public void onError(String ourBlockId, int code, String message) {
            listener.onAdError(code, message);
        }
    }
}
