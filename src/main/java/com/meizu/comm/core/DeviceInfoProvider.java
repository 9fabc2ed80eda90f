/*
 * Single shared instance that returns the device's Settings.Secure.ANDROID_ID.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The Android id, or "" where the device gives none.
     */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString may return null; callers always get a non-null String here.
        return id == null ? "" : id;
    }
}
