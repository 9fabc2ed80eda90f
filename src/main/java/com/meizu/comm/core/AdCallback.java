package com.meizu.comm.core;

/**
 * Events of one network adapter, each with our block id.
 */
public interface AdCallback {

    void onLoad(String blockId);

    void onShow(String blockId, String network);

    void onClick(String blockId);

    void onClose(String blockId);

    /**
     * May come on load or on show; the wrappers pass the code on unchanged.
     */
    void onError(String blockId, int code, String message);

    /**
     * A rewarded video was watched to its end; comes before onClose.
     */
    default void onReward(String blockId) {
    }
}
