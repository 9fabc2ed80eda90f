package com.meizu.comm.core;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MTGSdk;

/**
 * Starts the Mintegral SDK once, with the first non-empty app key and secret.
 */
public class MintegralSdk {

    private static final String TAG = "MeiZuAds_MintegralSdk";
    private static final MintegralSdk INSTANCE = new MintegralSdk();

    private boolean initialized;

    private MintegralSdk() {
    }

    public static MintegralSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back onSuccess once the SDK is started, or onFailure(4001, ...) for an empty id.
     */
    public void init(Context context, String appKey, String appSecret, MintegralCallback callback) {
        // Checked before the started flag, so an empty key fails even after the SDK is running.
        String missing = TextUtils.isEmpty(appKey) ? "appKey" : TextUtils.isEmpty(appSecret) ? "appSecret" : null;
        if (missing != null) {
            AdLog.w(TAG, "Mintegral SDK not started: empty " + missing);
            if (callback != null) {
                callback.onFailure(4001, ErrorMessages.missingParam(missing));
            }
            return;
        }
        // The lock lets only one caller start the SDK. Later calls with other keys are ignored.
        synchronized (this) {
            if (!initialized) {
                MTGSdk.init(context.getApplicationContext(), appKey, appSecret);
                initialized = true;
            }
        }
        if (callback != null) {
            // Called right away on the caller's thread, including on every call after the first
            // start.
            callback.onSuccess();
        }
    }

    /**
     * True when the Mintegral SDK classes are in the app.
     */
    public static boolean isAvailable() {
        return AdPlatform.hasSdkClass("com.mintegral.msdk.MTGSdk");
    }
}
