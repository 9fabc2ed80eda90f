package com.meizu.comm.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the native platforms, one per configured platform, by name.
 */
public class PlatformFactory2 {

    private static final String TAG = "MeiZuAds_PlatformFactory2";
    private static final PlatformFactory2 INSTANCE = new PlatformFactory2();

    private final Map<String, String> platformClasses = new HashMap<>();

    private PlatformFactory2() {
        platformClasses.put("GDT", GdtNativePlatform.class.getName());
    }

    public static PlatformFactory2 getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a name with no native platform, or one whose class cannot be built.
     */
    public AdPlatform2 create(PlatformConfig config) {
        // Only the part before '#' picks the class, so "GDT#2" also maps to GDT. A null platform
        // name throws NullPointerException here, outside the try.
        String className = platformClasses.get(new PlatformName(config.getPlatformName()).getName());
        if (className == null) {
            return null;
        }
        try {
            // Needs a public constructor taking a single PlatformConfig. Any failure, including a
            // class that is not an AdPlatform2, is logged and gives null.
            return (AdPlatform2) Class.forName(className).getConstructor(PlatformConfig.class).newInstance(config);
        } catch (Exception e) {
            AdLog.error(TAG, "Cannot create " + className + ": " + e);
            return null;
        }
    }
}
