/*
 * Counts started activities to tell foreground from background. The first start calls onForeground
 * on each AppStateListener, and the stop that brings the count back to zero calls startCountdown.
 * Resume, pause and destroy of the activity given to attach go to SplashAdStrategy. Resume and
 * destroy of any activity go to the observers registered for that activity, which are dropped on
 * its destroy. reset clears listeners, observers, the splash activity, the count and the refresh
 * flag.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: tells its AppStateListeners when the last started activity stops
 * (background) and when one starts again (foreground), passes the attached splash activity's
 * resume, pause and destroy to SplashAdStrategy, and the registered activities' events to their
 * observers.
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    private static final String TAG = "MeiZuAds_ForegroundTracker";
    private static final ForegroundTracker INSTANCE = new ForegroundTracker();

    public enum LifecycleEvent {
        ON_RESUME, ON_DESTROY
    }

    public interface LifecycleObserver {
        void onLifecycleEvent(LifecycleEvent event);
    }

    /**
     * Copy-on-write lets the lifecycle loops iterate while a listener adds or removes itself
     * during a callback.
     */
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak keys, so an entry also disappears once its activity is garbage-collected. Every access
     * holds this object's lock.
     */
    private final Map<Activity, Map<LifecycleObserver, Set<LifecycleEvent>>> observers = new WeakHashMap<>();
    /**
     * A weak reference, so the tracker does not keep the splash activity alive.
     */
    private WeakReference<Activity> splashActivity;
    /**
     * Started minus stopped activities. It is changed only in the lifecycle callbacks and set to 0
     * by reset.
     */
    private int startedCount;
    /**
     * volatile so a value set on one thread is seen by getters on others; this class itself only
     * stores it and clears it in reset.
     */
    private volatile boolean refreshNeeded;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(AppStateListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each transition once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    /**
     * The splash activity whose lifecycle SplashAdStrategy follows.
     */
    public void attach(Activity activity) {
        splashActivity = new WeakReference<>(activity);
    }

    /**
     * The observer hears the given events of this activity, until the activity is destroyed.
     */
    public synchronized void register(Activity activity, Set<LifecycleEvent> events, LifecycleObserver observer) {
        Map<LifecycleObserver, Set<LifecycleEvent>> map = observers.get(activity);
        if (map == null) {
            map = new HashMap<>();
            observers.put(activity, map);
        }
        // Registering the same observer again for this activity replaces its event set. The given
        // set object is stored itself and read at each dispatch.
        map.put(observer, events);
    }

    public synchronized void reset() {
        listeners.clear();
        observers.clear();
        splashActivity = null;
        startedCount = 0;
        refreshNeeded = false;
    }

    private boolean isSplash(Activity activity) {
        return splashActivity != null && splashActivity.get() == activity;
    }

    private void dispatch(Activity activity, LifecycleEvent event) {
        // Targets are collected under the lock and called after it is released. An observer can
        // therefore register or be removed without changing the map during this iteration.
        List<LifecycleObserver> targets = new ArrayList<>();
        synchronized (this) {
            Map<LifecycleObserver, Set<LifecycleEvent>> map = observers.get(activity);
            if (map != null) {
                for (Map.Entry<LifecycleObserver, Set<LifecycleEvent>> entry : map.entrySet()) {
                    if (entry.getValue().contains(event)) {
                        targets.add(entry.getKey());
                    }
                }
                // Removal happens after the targets are picked, so ON_DESTROY observers still hear
                // the event once, and nothing stays for the finished activity.
                if (event == LifecycleEvent.ON_DESTROY) {
                    observers.remove(activity);
                }
            }
        }
        for (LifecycleObserver observer : targets) {
            observer.onLifecycleEvent(event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count. A start at 0 fires onForeground and leaves 1; a
        // second activity starting while the first is still started goes from 1 to 2 and fires
        // nothing.
        if (startedCount++ == 0) {
            AdLog.debug(TAG, "App enters foreground.");
            for (AppStateListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The splash strategy hears the resume before the registered observers do.
        if (isSplash(activity)) {
            SplashAdStrategy.getInstance().onResume();
        }
        dispatch(activity, LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isSplash(activity)) {
            SplashAdStrategy.getInstance().onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the count from going negative when a stop has no counted start, as
        // after reset. Only a 1-to-0 step fires startCountdown.
        if (startedCount > 0 && --startedCount == 0) {
            AdLog.debug(TAG, "App enters background.");
            for (AppStateListener listener : listeners) {
                listener.startCountdown();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared before release, so the destroyed activity no longer matches
        // isSplash. Its observers still get ON_DESTROY below.
        if (isSplash(activity)) {
            splashActivity = null;
            SplashAdStrategy.getInstance().release();
        }
        dispatch(activity, LifecycleEvent.ON_DESTROY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
