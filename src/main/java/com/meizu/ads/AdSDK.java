package com.meizu.ads;

import android.content.Context;

import com.meizu.comm.core.AdSdkManager;

/**
 * The SDK's entry: starts it once for the app.
 */
public final class AdSDK {

    public interface InitCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    private AdSDK() {
    }

    public static void init(Context context, String appId) {
        // No init callback is passed, so the outcome is not reported to the caller.
        AdSdkManager.getInstance().initialize(context, appId, null);
    }
}
