// Stand-in for the Mintegral ad SDK's start: keeps the app id and app key the app starts it with;
// its ads load only once both are set.
package com.mintegral.msdk;

import android.content.Context;

public final class MTGSdk {

    private static String appId;
    private static String appKey;

    private MTGSdk() {
    }

    public static void init(Context context, String appId, String appKey) {
        MTGSdk.appId = appId;
        MTGSdk.appKey = appKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
