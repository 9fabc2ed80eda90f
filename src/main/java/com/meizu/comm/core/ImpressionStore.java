/*
 * Counts displays per key in shared preferences through static methods; before init, increase does
 * nothing and get returns null.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the native ad displays per key.
 */
public final class ImpressionStore {

    private static SharedPreferences prefs;

    private ImpressionStore() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("meizu_ads_displays", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two increases of the same key cannot read the same old value and lose a
     * count.
     */
    public static synchronized void increase(String key) {
        if (prefs != null) {
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        }
    }

    /**
     * Null for a key never counted.
     */
    public static ImpressionRecord get(String key) {
        if (prefs == null || !prefs.contains(key)) {
            return null;
        }
        return new ImpressionRecord(prefs.getInt(key, 0));
    }
}
