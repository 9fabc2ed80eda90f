// Stand-in for the Baidu ad SDK's start: keeps the app id the app starts it with; its ads load only
// once it is set.
package com.baidu.mobads;

import android.content.Context;

public final class BaiduAdSdk {

    private static String appId;

    private BaiduAdSdk() {
    }

    public static void init(Context context, String appId) {
        BaiduAdSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
