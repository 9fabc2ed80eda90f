package com.meizu.comm.core;

import java.util.Comparator;

/**
 * Ascending priority: the smaller value is tried first.
 */
public class PriorityComparator implements Comparator<PlatformConfig> {

    @Override
    public int compare(PlatformConfig c1, PlatformConfig c2) {
        // Integer.compare cannot overflow the way c1 - c2 could; equal priorities give 0.
        return Integer.compare(c1.getPriority(), c2.getPriority());
    }
}
