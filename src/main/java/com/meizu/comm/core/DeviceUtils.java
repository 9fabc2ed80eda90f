package com.meizu.comm.core;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The current Configuration orientation (ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE).
     */
    public static int getOrientation(Context context) {
        // Read from the current configuration on each call, so it follows rotation.
        return context.getResources().getConfiguration().orientation;
    }
}
