package com.meizu.comm.core;

import android.content.Context;

/**
 * The GDT SDK as the adapters see it.
 */
final class GdtSdk {

    private GdtSdk() {
    }

    /**
     * True when the GDT SDK's classes are in the app.
     */
    static boolean isAvailable(Context context) {
        // The context is unused. Finding this one GDT class is the whole test.
        return AdPlatform.hasSdkClass("com.qq.e.comm.util.AdError");
    }
}
