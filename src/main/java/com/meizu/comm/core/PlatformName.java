package com.meizu.comm.core;

/**
 * A configured platform name, "name" or "name#variant".
 */
public class PlatformName {

    private final String name;
    private final String variant;

    public PlatformName(String platformName) {
        int index = platformName.indexOf('#');
        this.name = index < 0 ? platformName : platformName.substring(0, index);
        this.variant = index < 0 ? "" : platformName.substring(index + 1);
    }

    public String getName() {
        return name;
    }

    public String getVariant() {
        return variant;
    }
}
