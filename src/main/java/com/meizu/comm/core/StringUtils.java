package com.meizu.comm.core;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null, "" and blank strings are all empty.
     */
    public static boolean isEmpty(String s) {
        // trim drops every char up to a space, so tabs and newlines also count as blank.
        return s == null || s.trim().length() == 0;
    }
}
