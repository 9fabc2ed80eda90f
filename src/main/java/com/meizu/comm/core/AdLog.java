/*
 * Thin logging layer over android.util.Log: every method forwards to one Log call, and the
 * one-argument forms use the shared MeiZuAds tag.
 */
package com.meizu.comm.core;

import android.util.Log;

/**
 * SDK log. The short names (d, i, w, e, v) are the same calls as the long ones.
 */
public final class AdLog {

    private static final String TAG = "MeiZuAds";

    private AdLog() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Logs a warning under the shared tag; the one-argument warn form goes by this name.
     */
    public static void warnUntagged(String msg) {
        warn(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The one- and two-letter methods from here on only delegate to the long forms, so the output
     * is the same either way.
     */
    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Goes straight to debug with the shared tag, giving the same output as debug(msg).
     */
    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
