// Stand-in for the Toutiao ad SDK's entry point: init with the app id gives the loader of its ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private TTAdSdk() {
    }

    public static TTAdNative init(Context context, String appId) {
        return new TTAdNative(context, appId);
    }
}
