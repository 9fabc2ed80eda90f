package com.meizu.comm.core;

/**
 * Told by ForegroundTracker when the app comes back to the foreground and when it goes to the
 * background.
 */
public interface AppStateListener {

    void onForeground();

    /**
     * Called when the last started activity stops, that is, when the app goes to the background.
     */
    void startCountdown();
}
