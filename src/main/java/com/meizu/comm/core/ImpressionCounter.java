/*
 * Stores per-platform splash show counts in shared preferences as a single process-wide instance.
 * Until init runs, getCount returns 0 and setCount does nothing.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the splash shows of each platform id, apart for its prior (cumulative) and general use.
 */
public final class ImpressionCounter {

    private static final ImpressionCounter INSTANCE = new ImpressionCounter();

    private SharedPreferences prefs;

    private ImpressionCounter() {
    }

    public static ImpressionCounter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("meizu_ads_impressions", Context.MODE_PRIVATE);
    }

    private static String key(String platformId, boolean cumulative) {
        // E.g. id "7" gives "7_prior" when cumulative and "7_general" otherwise, so the two counts
        // never share a key.
        return platformId + (cumulative ? "_prior" : "_general");
    }

    public int getCount(String platformId, boolean cumulative) {
        return prefs == null ? 0 : prefs.getInt(key(platformId, cumulative), 0);
    }

    public void setCount(String platformId, boolean cumulative, int count) {
        if (prefs != null) {
            prefs.edit().putInt(key(platformId, cumulative), count).apply();
        }
    }
}
