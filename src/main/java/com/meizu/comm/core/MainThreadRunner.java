/*
 * Runs work on the main thread through one Handler bound to the main looper, either as a plain
 * Runnable or by wrapping a ConfigCallback so that both of its results are delivered there.
 */
package com.meizu.comm.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadRunner {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadRunner() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /**
     * The callback, called on the main thread.
     */
    public static <T> ConfigCallback<T> onMainThread(final ConfigCallback<T> callback) {
        // Results are posted even when the caller is already on the main thread, so the wrapped
        // callback always runs in a later message.
        return new ConfigCallback<T>() {
            @Override
            public void onSuccess(final T response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
            }
        };
    }
}
