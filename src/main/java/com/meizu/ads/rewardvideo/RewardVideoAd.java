/*
 * Runs one rewarded video: loadAd gets the config through VideoAdConfigProcessor, preload creates
 * the first network the type-3 AdTypeFactory can make and starts its preload, and showAd plays it.
 * The adapter and config set in preload are shared by showAd and isReady, and the complete flag
 * links the Callback's reward and close events, so the listener learns at close whether the reward
 * was earned.
 */
package com.meizu.ads.rewardvideo;

import android.app.Activity;

import com.meizu.comm.core.AdCallback;
import com.meizu.comm.core.AdLog;
import com.meizu.comm.core.AdTypeFactory;
import com.meizu.comm.core.AdsConfigContainer;
import com.meizu.comm.core.BaseAdAdapter;
import com.meizu.comm.core.BlockConfig;
import com.meizu.comm.core.ConfigCallback;
import com.meizu.comm.core.MainThreadRunner;
import com.meizu.comm.core.PlatformConfig;
import com.meizu.comm.core.VideoAdConfigProcessor;

/**
 * A rewarded video of one block: gets the video config (type 3), creates the first network the
 * type-3 factory can make and passes its events on; the close says whether the video was watched
 * to its end.
 */
public class RewardVideoAd {

    private static final String TAG = "MeiZuAds_RewardVideoAd";

    private final Activity activity;
    private final String blockId;
    private final RewardVideoAdListener listener;
    private BaseAdAdapter adapter;
    private PlatformConfig config;
    /**
     * Reset on each showAd and set by onReward; it is read once, when the close arrives.
     */
    private boolean complete;

    public RewardVideoAd(Activity activity, String blockId, RewardVideoAdListener listener) {
        this.activity = activity;
        this.blockId = blockId;
        this.listener = listener;
    }

    public void loadAd() {
        // Unlike the other ad types, no block id or type is passed here; preload looks the block
        // up in the returned container.
        VideoAdConfigProcessor.getInstance().loadConfig(MainThreadRunner.onMainThread(new ConfigCallback<AdsConfigContainer>() {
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
        for (PlatformConfig candidate : block.getOrderedPlatforms()) {
            // The factory's result is cast to BaseAdAdapter, the type the rest of this class
            // drives.
            BaseAdAdapter created = (BaseAdAdapter) AdTypeFactory.forType(3).createAd(candidate);
            if (created != null) {
                AdLog.debug(TAG, "Reward video platform: " + candidate.getPlatformName());
                adapter = created;
                config = candidate;
                adapter.preload(activity, config.getAppKey(), config.getThirdBlockId(),
                        config.getAppSecret(), blockId, new Callback());
                return;
            }
        }
        listener.onNoAd(200102, "No available platform.");
    }

    public void showAd() {
        if (adapter == null) {
            listener.onAdError(1002, "No ad loaded, call loadAd() first.");
            return;
        }
        // Cleared before each show so that a reward from an earlier showing does not carry over;
        // without it, a second video closed early would still report true.
        complete = false;
        adapter.showAd(activity, config.getThirdBlockId(), blockId);
    }

    /**
     * True while the network's video is loaded and not yet shown.
     */
    public boolean isReady() {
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
        public void onReward(String ourBlockId) {
            // Per AdCallback this comes before onClose; it only records the reward, and the
            // listener hears of it at close.
            complete = true;
        }

        @Override
        public void onClose(String ourBlockId) {
            // A close with no onReward earlier in this showing reports false.
            listener.onAdClosed(complete);
        }

        @Override
        public void onError(String ourBlockId, int code, String message) {
            listener.onAdError(code, message);
        }
    }
}
