package com.meizu.comm.core;

import java.util.Arrays;

/**
 * A platform event: 1 loaded, 2 load failed, 4 displayed; data[0] is the platform, the ad data or
 * the error.
 */
public class AdEvent {

    private final int type;
    private final Object[] data;

    public AdEvent(int type, Object... data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object[] getData() {
        // Returns the array itself; callers read data[0], so an event built with no data has
        // nothing there.
        return data;
    }

    @Override
    public String toString() {
        return "AdEvent{type=" + type + ", data=" + Arrays.toString(data) + "}";
    }
}
