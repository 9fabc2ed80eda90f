/*
 * Drops an optional "#variant" suffix so lookups use the base name; for example, "GDT#2" gives
 * "GDT".
 */
package com.meizu.comm.core;

/**
 * A configured platform name, "name" or "name#variant".
 */
public class PlatformName {

    private final String name;

    public PlatformName(String platformName) {
        int index = platformName.indexOf('#');
        this.name = index < 0 ? platformName : platformName.substring(0, index);
    }

    public String getName() {
        return name;
    }
}
