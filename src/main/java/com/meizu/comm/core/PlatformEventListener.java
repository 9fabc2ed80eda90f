/*
 * Callback with a single method that takes an AdEvent.
 */
package com.meizu.comm.core;

public interface PlatformEventListener {

    void onEvent(AdEvent event);
}
