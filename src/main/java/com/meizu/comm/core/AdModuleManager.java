package com.meizu.comm.core;

/**
 * Warms the caches the ad types need at SDK start, and drops them at release.
 */
public final class AdModuleManager {

    private AdModuleManager() {
    }

    public static void init() {
        // A null callback: the load only warms the video config.
        VideoAdConfigProcessor.getInstance().loadConfig(null);
    }

    public static void release() {
        // Clears every type AdLoader knows, 1 splash to 5 banner.
        for (int type = 1; type <= 5; type++) {
            AdLoader.getInstance().clear(type);
        }
    }
}
