package com.meizu.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.comm.core.SplashAdStrategy;

/**
 * A splash ad: loads the block's config and shows the chosen network's splash in the container.
 * The splash view (e.g. the app's countdown button) is handed to the network.
 */
public class SplashAd {

    public SplashAd(Activity activity, ViewGroup container, View splashView, String blockId,
                    SplashAdListener listener) {
        // This object keeps no state of its own; the shared strategy takes the activity, views and
        // listener.
        SplashAdStrategy.getInstance().init(activity, container, splashView, blockId, listener);
    }
}
