package com.meizu.comm.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One native ad's data, as a network gives it; the template interstitial shows it.
 */
public class AdInfo {

    public final Content content = new Content();

    private ViewBinder binder;

    public static class Content {
        public String title;
        public String description;
        public String imageUrl;
        public String iconUrl;
    }

    /**
     * Set by the platform that loaded the ad: hands the app's view of it to the network.
     */
    interface ViewBinder {
        void bind(ViewGroup container, List<View> clickViews);
    }

    /**
     * Package-private: only the core's platforms attach a binder, not the app.
     */
    void setBinder(ViewBinder binder) {
        this.binder = binder;
    }

    /**
     * Tells the network that the ad is shown in this view: the network then reports its exposure,
     * and a click on one of the click views.
     */
    public void bindView(ViewGroup container, List<View> clickViews) {
        // With no binder set by the loading platform, the call does nothing and no exposure is
        // reported.
        if (binder != null) {
            binder.bind(container, clickViews);
        }
    }
}
