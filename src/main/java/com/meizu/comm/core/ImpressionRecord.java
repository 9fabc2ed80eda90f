/*
 * Holds one display count as read back by ImpressionStore.
 */
package com.meizu.comm.core;

public class ImpressionRecord {

    private final int count;

    public ImpressionRecord(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
