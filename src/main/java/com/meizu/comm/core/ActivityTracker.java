package com.meizu.comm.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the last tracked activity, weakly so it is not kept alive.
 */
class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private WeakReference<Activity> activityRef;

    private ActivityTracker() {
    }

    static ActivityTracker getInstance() {
        return INSTANCE;
    }

    void track(Activity activity) {
        // Each call replaces the last; once the activity is collected the reference is empty.
        activityRef = new WeakReference<>(activity);
    }
}
