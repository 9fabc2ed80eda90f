package com.meizu.comm.core;

/**
 * A network adapter as the platform loaders and factories create it.
 */
public interface AdPlatform {

    void init(PlatformConfig config);

    void setEnabled(boolean enabled);

    void setLoaded(boolean loaded);

    String getKey();

    boolean isSupported();

    boolean isEnabled();

    /**
     * True where the network's SDK is in the app; networks without a check are taken as present.
     */
    default boolean isSdkAvailable() {
        return true;
    }

    /**
     * True when the named class of a network's SDK is in the app.
     */
    static boolean hasSdkClass(String className) {
        try {
            // Loading also initializes the class, so its static initializer runs.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True once the network's SDK can load; most networks start with their first load.
     */
    default boolean isReady() {
        return true;
    }
}
