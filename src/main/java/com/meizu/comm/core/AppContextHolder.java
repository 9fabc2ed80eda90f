/*
 * Stores the SDK's string values in one private SharedPreferences file. init must run first: until
 * then getString returns null, and putString and remove do nothing.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value store, in the application's SharedPreferences.
 */
public final class AppContextHolder {

    private static SharedPreferences prefs;

    private AppContextHolder() {
    }

    public static void init(Context appContext) {
        prefs = appContext.getSharedPreferences("meizu_ads_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public static void putString(String key, String value) {
        if (prefs != null) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a getString right after already sees the new value.
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void remove(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
