// Stand-in for the Sigmob ad SDK's start: keeps the app id and app key the app starts it with; its
// ads load only once both are set.
package com.sigmob.windad;

import android.content.Context;

public final class WindAdSdk {

    private static String appId;
    private static String appKey;

    private WindAdSdk() {
    }

    public static void init(Context context, String appId, String appKey) {
        WindAdSdk.appId = appId;
        WindAdSdk.appKey = appKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
