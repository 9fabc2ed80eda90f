package com.meizu.comm.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.BaiduAdSdk;

/**
 * Starts the Baidu SDK once, with the first non-empty app id.
 */
public class BaiduSdk {

    private static final String TAG = "MeiZuAds_BaiduSdk";
    private static final BaiduSdk INSTANCE = new BaiduSdk();

    private boolean initialized;

    private BaiduSdk() {
    }

    public static BaiduSdk getInstance() {
        return INSTANCE;
    }

    /**
     * An empty app id leaves the SDK unstarted, so a later call with a real id can still start it.
     * After the first start, every id is ignored.
     */
    public synchronized void init(Context context, String appId) {
        if (initialized) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            AdLog.w(TAG, "Baidu SDK not started: empty app id");
            return;
        }
        // The application context is used, so the activity passed in is not held.
        BaiduAdSdk.init(context.getApplicationContext(), appId);
        initialized = true;
    }

    /**
     * True when the Baidu SDK classes are in the app.
     */
    public static boolean isAvailable(Context context) {
        // The context is not used; the check only looks for the class.
        return AdPlatform.hasSdkClass("com.baidu.mobads.BaiduAdSdk");
    }
}
