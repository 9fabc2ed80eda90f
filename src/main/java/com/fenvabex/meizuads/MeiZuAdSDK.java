/*
 * Initializes the Meizu ad SDK with the app ID and holds the log tag and retry handler that the ad
 * classes share.
 */
package com.fenvabex.meizuads;

import android.content.Context;
import android.os.Handler;

import com.meizu.ads.AdSDK;

public class MeiZuAdSDK {
    static final String TAG = "WJUtils - MeiZuAd";

    static Handler retryHandler = new Handler();

    public static void init(Context context) {
        AdSDK.init(context, MeiZuId.MEIZU_APP_ID);
    }
}
