package com.meizu.comm.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while the SDK's background threads work, and undoes what a test started.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) {
        // A 5-second wall-clock limit. The main looper is idled on every pass because background
        // threads post their results to it.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the background threads time to work between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 5 s");
    }

    /**
     * Releases the SDK and the caches that outlive one test's application.
     */
    public static void reset() {
        AdSdkManager.getInstance().release();
        AdRequestManager.getInstance().clearRequests();
        // Clears the loader cache of ad types 1 through 5, the type values these tests use.
        for (int type = 1; type <= 5; type++) {
            AdLoader.getInstance().clear(type);
        }
    }
}
