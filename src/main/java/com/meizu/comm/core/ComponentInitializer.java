package com.meizu.comm.core;

import android.content.Context;

/**
 * Hands the application context to the stores that need one.
 */
public final class ComponentInitializer {

    private ComponentInitializer() {
    }

    public static void init(Context context) {
        // Both stores get the application context, even when an activity is passed in.
        Context appContext = context.getApplicationContext();
        ImpressionCounter.getInstance().init(appContext);
        ImpressionStore.init(appContext);
    }
}
