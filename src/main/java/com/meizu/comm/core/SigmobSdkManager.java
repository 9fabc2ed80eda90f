/*
 * Starts the Sigmob SDK at most once per process. A call with an empty id or key only logs a
 * warning and leaves the flag false, so a later call can still start it.
 */
package com.meizu.comm.core;

import android.app.Application;
import android.text.TextUtils;

import com.sigmob.windad.WindAdSdk;

/**
 * Starts the Sigmob SDK once, with the first non-empty app id and app key.
 */
public class SigmobSdkManager {

    private static final String TAG = "MeiZuAds_SigmobSdkManager";
    private static final SigmobSdkManager INSTANCE = new SigmobSdkManager();

    /**
     * Volatile so isInitialized can read it without the lock that guards init.
     */
    private volatile boolean initialized;

    private SigmobSdkManager() {
    }

    public static SigmobSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, String appKey, String appId) {
        if (initialized) {
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            AdLog.w(TAG, "Sigmob SDK not started: empty app id or app key");
            return;
        }
        WindAdSdk.init(application, appId, appKey);
        initialized = true;
    }

    public static boolean isInitialized() {
        return INSTANCE.initialized;
    }
}
