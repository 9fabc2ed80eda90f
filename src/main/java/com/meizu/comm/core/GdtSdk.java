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
        try {
            Class.forName("com.qq.e.comm.util.AdError");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
