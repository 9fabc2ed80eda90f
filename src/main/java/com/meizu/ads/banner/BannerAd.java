/*
 * Drives one banner request end to end: loadAd fetches the type-5 config through AdLoader, preload
 * picks and starts a network, showAd and isReady then act on that chosen network, and the inner
 * Callback relays the network's events to the app's listener. The chosen platform and its config
 * are the only state shared between these steps, so showAd and isReady work only after preload has
 * picked a network.
 */
package com.meizu.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.ads.AdSlot;
import com.meizu.comm.core.AdCallback;
import com.meizu.comm.core.AdLoader;
import com.meizu.comm.core.AdLog;
import com.meizu.comm.core.AdsConfigContainer;
import com.meizu.comm.core.BannerPlatform;
import com.meizu.comm.core.BannerPlatformLoader;
import com.meizu.comm.core.BlockConfig;
import com.meizu.comm.core.ConfigCallback;
import com.meizu.comm.core.MainThreadRunner;
import com.meizu.comm.core.PlatformConfig;

/**
 * A banner of the slot's block in the given container: loads the block's config (type 5) and the
 * first network that can be created, refreshed every slot interval seconds.
 */
public class BannerAd {

    private static final String TAG = "MeiZuAds_BannerAd";

    private final Activity activity;
    private final ViewGroup container;
    private final AdSlot slot;
    private final BannerAdListener listener;
    private BannerPlatform platform;
    private PlatformConfig config;

    public BannerAd(Activity activity, ViewGroup container, AdSlot slot, BannerAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        // The true flag asks AdLoader to keep a valid config, so later type-5 loads are served
        // from its cache without reading the file again; config errors go straight to onAdError.
        AdLoader.getInstance().loadConfig(5, slot.getBlockId(), true, MainThreadRunner.onMainThread(new ConfigCallback<AdsConfigContainer>() {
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

    private void preload(AdsConfigContainer configs) {
        BlockConfig block = configs.getBlock(slot.getBlockId());
        if (block == null) {
            listener.onNoAd(200108, "Placement id error.");
            return;
        }
        // Candidates are tried in the block's order and the first one the loader can create wins;
        // an empty list, or a null from every creation, falls through to 200102.
        for (PlatformConfig candidate : block.getOrderedPlatforms()) {
            BannerPlatform created = BannerPlatformLoader.getInstance().createPlatform(candidate);
            if (created != null) {
                AdLog.debug(TAG, "Banner platform: " + candidate.getPlatformName());
                // platform and config are set together, so config is non-null whenever platform
                // is, which showAd and isReady rely on.
                platform = created;
                config = candidate;
                // The slot's interval in seconds is what the platform gets as its refresh period;
                // a slot built without setInterval passes 0.
                platform.setContainer(container, slot.getInterval());
                platform.preload(activity, config.getAppKey(), config.getThirdBlockId(),
                        config.getAppSecret(), slot.getBlockId(), new Callback());
                return;
            }
        }
        listener.onNoAd(200102, "No available platform.");
    }

    public void showAd() {
        // Catches a showAd made before preload has chosen a network, including while the config is
        // still loading.
        if (platform == null) {
            listener.onAdError(1002, "No ad loaded, call loadAd() first.");
            return;
        }
        platform.showAd(activity, config.getThirdBlockId(), slot.getBlockId());
    }

    /**
     * True while the banner has an ad, shown or not.
     */
    public boolean isReady() {
        if (platform == null) {
            return false;
        }
        int status = platform.getStatus(config.getThirdBlockId());
        return status == 2 || status == 3;
    }

    /**
     * Forwards each network event to the listener, dropping our block id and the network name.
     */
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
