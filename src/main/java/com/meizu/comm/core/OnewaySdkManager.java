package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

import mobi.oneway.export.Ad.OnewaySdk;

/**
 * Starts the OneWay SDK once, with the first non-empty app key.
 */
public class OnewaySdkManager {

    private static final String TAG = "MeiZuAds_OnewaySdkManager";
    private static final OnewaySdkManager INSTANCE = new OnewaySdkManager();

    /**
     * Volatile so isInitialized, which reads without the lock, sees the flag once set.
     */
    private volatile boolean initialized;

    private OnewaySdkManager() {
    }

    public static OnewaySdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back onSuccess once the SDK is started, or onFailure(4001, ...) for an empty app key.
     */
    public void init(Activity activity, String appKey, MintegralCallback callback) {
        // Checked before the started flag, so an empty key fails even after the SDK is running.
        if (TextUtils.isEmpty(appKey)) {
            AdLog.w(TAG, "OneWay SDK not started: empty appKey");
            if (callback != null) {
                callback.onFailure(4001, ErrorMessages.missingParam("appKey"));
            }
            return;
        }
        synchronized (this) {
            if (!initialized) {
                // Only the first non-empty key is used. The activity must not be null here.
                OnewaySdk.configure(activity.getApplicationContext(), appKey);
                initialized = true;
            }
        }
        if (callback != null) {
            // Called right away on the caller's thread, also when the SDK was already started.
            callback.onSuccess();
        }
    }

    public static boolean isInitialized() {
        return INSTANCE.initialized;
    }
}
