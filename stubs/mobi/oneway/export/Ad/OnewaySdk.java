// Stand-in for the OneWay ad SDK's start: keeps the app key the app starts it with; its
// interstitial gets ready only once it is set.
package mobi.oneway.export.Ad;

import android.content.Context;

public final class OnewaySdk {

    private static String appKey;

    private OnewaySdk() {
    }

    public static void configure(Context context, String appKey) {
        OnewaySdk.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }
}
