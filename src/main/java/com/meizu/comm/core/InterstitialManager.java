/*
 * Holds, for the whole process, the template ad info, fragment and callback of the current
 * interstitial; attach sets all three together, and the getters and notify methods read them back.
 * Each notify method forwards to the attached callback and does nothing before attach or when the
 * callback is null. A later attach replaces all three and also hands the new activity to
 * ActivityTracker.
 */
package com.meizu.comm.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.meizu.comm.plugins.interstitial.TemplateSupportFragment;

public class InterstitialManager {

    /**
     * The instance is created on the first getInstance call and kept for the life of the process.
     */
    private static InterstitialManager instance;

    private AdInfo template;
    private AdCallback callback;
    private Fragment fragment;

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    /**
     * This is package-private, so only this package can attach, and each call overwrites the
     * previous template, callback and fragment.
     */
    void attach(Activity activity, AdInfo template,
                TemplateSupportFragment fragment, AdCallback callback) {
        this.template = template;
        this.callback = callback;
        this.fragment = fragment;
        ActivityTracker.getInstance().track(activity);
    }

    public void notifyClick(String blockId) {
        if (callback != null) {
            callback.onClick(blockId);
        }
    }

    public void notifyShow(String blockId, String network) {
        if (callback != null) {
            callback.onShow(blockId, network);
        }
    }

    public void notifyFailure(String blockId, int code, String message) {
        if (callback != null) {
            callback.onError(blockId, code, message);
        }
    }

    public AdInfo getTemplate() {
        return template;
    }

    public void notifyClose(String blockId) {
        if (callback != null) {
            callback.onClose(blockId);
        }
    }

    public Fragment getFragment() {
        return fragment;
    }
}
