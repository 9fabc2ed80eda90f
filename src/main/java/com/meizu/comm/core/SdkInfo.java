/*
 * Holds the fixed SDK version string, read through getVersion.
 */
package com.meizu.comm.core;

public final class SdkInfo {

    private static final String VERSION = "1.0.0";

    private SdkInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
