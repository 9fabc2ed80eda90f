package com.meizu.comm.core;

/**
 * Splash events, from a feed platform to the dispatcher and from the dispatcher to the strategy.
 */
public interface AdEventListener {

    /**
     * The platform's ad is loaded; onAdsRendering follows when it is to be shown.
     */
    void onAdsReady(String ourBlockId);

    void onAdsPresent(String ourBlockId);

    /**
     * finishState is passed on as the platform gives it.
     */
    void onAdsDismissed(String ourBlockId, int finishState);

    void onAdsFailure(String ourBlockId, int error, String msg);

    /**
     * The defaults do nothing, so a listener needs only the four abstract events.
     */
    default void onAdsRendering(String ourBlockId) {
    }

    default void onAdsClick(String ourBlockId) {
    }

    default void onAdsClosed(String ourBlockId) {
    }

    default void onAdsSkipped(String ourBlockId) {
    }

    default void onTick(long untilFinishedMillis) {
    }

    default void onCostTime(long costTime) {
    }
}
