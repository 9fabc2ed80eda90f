package com.meizu.comm.core;

/**
 * Result of a network SDK init (Mintegral, OneWay).
 */
public interface MintegralCallback {

    /**
     * Used by both the Mintegral and OneWay starters.
     */
    void onSuccess();

    void onFailure(int code, String msg);
}
