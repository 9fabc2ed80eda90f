/*
 * Runs splash ads process-wide through one lazily created instance. init stores the activity,
 * views and listener for a block and starts a config load, guarded by a 3-second timeout on a
 * main-looper handler. On a valid config it hands display to a SplashAdDispatcher, whose events
 * reach a SplashCallback that forwards them to the block's SplashAdListener on the main thread.
 * configLoaded and configTimedOut make the timeout and the load result exclusive: whichever lands
 * first reports, and the other is dropped. onPause and onResume track visibility so that a
 * dismissal arriving while paused is held and delivered on the next resume. release tears
 * everything down and clears the instance.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.splash.SplashAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The splash functional strategy.
 */
public final class SplashAdStrategy {
    private static final String TAG = "MeiZuAds_SplashAdStrategy";

    private static SplashAdStrategy instance;
    private AtomicBoolean initialized = new AtomicBoolean();
    private Handler handler;

    private Activity activity;
    private ViewGroup adContainer;
    private View splashView;
    private String blockId;
    private SplashCallback callback;

    /**
     * -1 means no close is held; a value of 0 or more is a finish state from onAdsDismissed
     * waiting for onResume to deliver it.
     */
    private int dismissState = -1;
    /**
     * Starts true so that a dismissal before any onPause is delivered at once.
     */
    private boolean resumed = true;
    private boolean pendingResume = false;
    private SplashAdDispatcher splashDisplay;
    private AdsConfigContainer adConfig;
    private ViewGroup overlayContainer;
    
    // Config request manager
    private AtomicBoolean configLoaded = new AtomicBoolean(false);
    /**
     * Set only by the timeout task; once true, a late success or failure from the loader is
     * ignored.
     */
    private AtomicBoolean configTimedOut = new AtomicBoolean(false);
    private ConfigTimeoutTask timeoutTask;

    // Splash record map
    private Map<String, SplashAdListener> listeners;
    /**
     * Nanosecond timestamp taken in init; elapsedSeconds measures from it.
     */
    private long startTime = 0;

    private SplashAdStrategy() {
        this.listeners = new HashMap<>();
        // The main looper makes the timeout task run on the UI thread, the same thread as the
        // posted listener calls.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The splash config request countdown task
     */
    class ConfigTimeoutTask implements Runnable {
        @Override
        public void run() {
            AdLog.d(TAG, "The config request countdown is finish, the " +
                "config is OK? " + configLoaded.get());
            // Runs 3 s after startTimeout; the 200105 error goes to every registered listener, not
            // only the block that started this load.
            if (!configLoaded.get()) {
                configTimedOut.set(true);
                
                Log.e("mz_mob_tag", "Load splash ads config timeout.");
                
                for (String key : listeners.keySet()) {
                    SplashAdListener listener = listeners.get(key);
                    if (listener != null) {
                        listener.onAdError(200105,
                            "Load splash ads config timeout.");
                    }
                }
            }
        }
    }

    /**
     * Splash main strategy
     * @return SplashAdStrategy
     */
    public static SplashAdStrategy getInstance() {
        // Double-checked creation under the class lock; because release sets instance to null, the
        // next call builds a fresh object with an empty listener map.
        if (instance == null) {
            synchronized (SplashAdStrategy.class) {
                if (instance == null) {
                    instance = new SplashAdStrategy();
                }
            }
        }
        return instance;
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    private void startTimeout() {
        // Cancelling first leaves at most one pending timeout when init is called again before the
        // previous one fires.
        cancelTimeout();
        timeoutTask = new ConfigTimeoutTask();
        // 3 * 1000 = 3000 ms of delay before the config is declared late.
        handler.postDelayed(timeoutTask, 3 * 1000);
    }

    /**
     * Load ad configs.
     */
    private void loadConfig() {
        // A new load starts with neither flag left from an earlier one.
        configLoaded.set(false);
        configTimedOut.set(false);
        startTimeout(); // start a timeout task.
        // The same 1 is passed to AdLoader.clear in release.
        AdLoader.getInstance().loadConfig(1, blockId,
            true, new ConfigCallback<AdsConfigContainer>() {
            @Override
            public void onSuccess(final AdsConfigContainer container) {
                AdLog.e(TAG, "Load splash AD config completed, time--> " +
                        (elapsedSeconds()) + "s");
                AdLog.e(TAG,"Load splash AD config overtime loadAd config:  "
                        +configTimedOut);
                // Listeners already got 200105 from the timeout, so a late success must not show
                // anything.
                if (configTimedOut.get()) {
                    return;
                }

                // configLoaded is set before the task is cancelled, so a task already running
                // reads true and skips its error.
                configLoaded.set(true); // mark it loaded.
                cancelTimeout(); // cancel the timeout task.

                Log.d("mz_mob_tag", "Load splash ads config success.");

                Runnable runnable;
                if (container.isValid()) {
                    adConfig = container;
                    // Clears any close left from an earlier splash so the next onResume does not
                    // replay it.
                    dismissState = -1;
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The dispatcher is created inside the posted runnable and reads the
                            // fields as they are when it runs, so a later init can change which
                            // activity and views it uses.
                            splashDisplay = new SplashAdDispatcher(adConfig);
                            splashDisplay.show(activity, adContainer, splashView,
                                blockId, callback);
                        }
                    };
                } else {
                    // A container that fails isValid reports 200104 to every registered listener.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (String key : listeners.keySet()) {
                                SplashAdListener listener = listeners.get(key);
                                if (listener != null) {
                                    listener.onAdError(200104,
                                        "Splash AD config returned, but not valid.");
                                }
                            }
                        }
                    };
                }
                MainThreadRunner.post(runnable);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                AdLog.e(TAG, "Load splash AD config time--> " +
                        (elapsedSeconds()) + "s");
                if (configTimedOut.get()) {
                    return;
                }

                configLoaded.set(true); // mark it loaded.
                cancelTimeout(); // cancel the timeout task.
                
                Log.e("mz_mob_tag", "Load splash ad config failure.");
                
                // The loader's errorCode and msg are only in the log; listeners always get the
                // fixed 200103.
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        for (String key : listeners.keySet()) {
                            SplashAdListener listener = listeners.get(key);
                            if (listener != null) {
                                listener.onAdError(200103,
                                    "Load splash ad configs failure.");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the elapsed time of Splash AD.
     *
     * @return float
     */
    private float elapsedSeconds() {
        long t = System.nanoTime() - startTime;
        // Example: 2,500,000,000 ns since init gives 2.5f seconds.
        return t / 1000000000.0f;
    }

    /**
     * Initialize splash ad and loadAd config.
     *
     * @param activity AD service activity.
     * @param container AD container.
     * @param blockId AD block ID.
     * @param splashListener SplashAd event listener.
     */
    public synchronized void init(Activity activity, ViewGroup container,
                      View splashView, String blockId, SplashAdListener splashListener) {
        AdLog.v(TAG, "Version: " + SdkInfo.getVersion() +", productName: SplashAd");
        AdLog.v(TAG, "----------SplashAd INIT----------");
        AdLog.d(TAG, "Platform list : " + FeedPlatformLoader.getInstance()
            .getAvailablePlatforms());
        // Listeners are keyed by block ID: init twice with one block replaces the listener, while
        // two blocks keep both, so config errors reach both, but a SplashCallback reaches only its
        // own block.
        listeners.put(blockId, splashListener);
        this.startTime = System.nanoTime();
        this.activity = activity;
        this.adContainer = container;
        this.splashView = splashView;
        this.blockId = blockId;
        // A new callback per init, bound to this blockId, so dispatcher events go to this block's
        // listener.
        this.callback = new SplashCallback(blockId);

        ForegroundTracker.getInstance().attach(activity);

        // Must follow the field assignments, because the load and the display runnable read
        // blockId, activity and the views from them.
        loadConfig();

        if (!initialized.get()) {
            initialized.set(true);
        }
    }

    /**
     * Listens to Android activity onResume event and send
     * it to AD platform.
     */
    public void onResume() {
        boolean needCloseAgain = false;
        // Example: markPendingResume, onPause, onResume reports close state 1; a dismissal with
        // state 2 arriving while paused is held and reported as 2 here.
        if ((pendingResume && !resumed) || (dismissState >= 0)) {
        	  AdLog.v(TAG, "Splash activity onResume twice or more. call onAdClosed");
              for (String key : listeners.keySet()) {
                  SplashAdListener listener = listeners.get(key);
                  if (listener != null) {
                	  // A held close reports its finish state; the pendingResume branch with
                	  // dismissState at -1 reports 1.
                	  listener.onAdClosed((dismissState >= 0) ?
                      dismissState : 1);
                  }
              }
              // The close is delivered once; later resumes owe nothing.
              dismissState = -1;
              pendingResume = false;
              needCloseAgain = true;
        }
        
        // Set after the held close is cleared, so a dismissal on the now-visible activity is
        // delivered at once by onAdsDismissed.
        resumed = true;
        if (splashDisplay != null) {
            AdPlatform3 platform = splashDisplay.getCurrentPlatform();
            if (platform != null) {
                platform.onResume();

                // The platform is told of the close only when this resume actually delivered one.
                if(needCloseAgain){
                    platform.notifyClosed();
                }
            }
        }
    }

    /**
     * Listens to Android activity onPause event and send
     * it to AD platform.
     */
    public void onPause() {
        // While false, onAdsDismissed holds its finish state instead of calling the listener.
        resumed = false;
        if (splashDisplay != null) {
            AdPlatform3 platform = splashDisplay.getCurrentPlatform();
            if (platform != null) {
                platform.onPause();
            }
        }
    }

    /**
     * Mark it should call onResume two times.
     */
    public void markPendingResume() {
        // Makes the next onResume after a pause report a close even if no dismissal arrived.
        pendingResume = true;
    }

    /**
     * Release all resources.
     */
    public void release() {
        // Cancelled first so a pending timeout cannot report errors while the rest is torn down.
        cancelTimeout();

        // Back to the initial values, so a stale pause or pending resume cannot trigger a close
        // later.
        resumed = true;
        pendingResume = false;
        activity = null;
        adContainer = null;
        splashView = null;

        if (overlayContainer != null) {
            overlayContainer.removeAllViews();
            overlayContainer = null;
        }

        if (splashDisplay != null) {
            AdPlatform3 platform = splashDisplay.getCurrentPlatform();
            if (platform != null) {
                // Only the dispatcher's current platform is destroyed.
                platform.destroy();
            }
            splashDisplay = null;
        }
        AdLoader.getInstance().clear(1);
        listeners.clear();
        // The next getInstance builds a new object; a caller still holding this one keeps the
        // cleared state.
        instance = null;
    }

    /**
     * Destroy it.
     */
    public void destroy() {
        // Identical to release.
        release();
    }

    /**
     * The callback of OUR SDK invoked.
     */
    class SplashCallback implements AdEventListener {
        /**
         * The block this callback reports to; it can differ from the outer blockId after a later
         * init.
         */
        private String blockId;

        SplashCallback(String blockId) {
            this.blockId = blockId;
        }

        @Override
        public void onTick(final long untilFinishedMillis) {
             // Each tick is posted to the main thread and goes only to this block's listener.
             MainThreadRunner.post(new Runnable() {
                 @Override
                 public void run() {
                     SplashAdListener listener = listeners.get(blockId);
                     if (listener != null) {
                         listener.onTick(untilFinishedMillis);
                     }
                 }
             });
        }

        @Override
        public void onAdsSkipped(String ourBlockId) {

        }

        @Override
        public void onAdsDismissed(String ourBlockId, final int finishState) {
            AdLog.v(TAG, "The splash ad lasts " + (elapsedSeconds()) + "s.");
            AdLog.d(TAG, "The splash view will be dismissed. " + resumed);
            AdLog.d(TAG, "onAdsDismissed FinishState:"+finishState);

            // Stored first so that a dismissal while paused waits in dismissState for onResume.
            dismissState = finishState;

            // If we are "resumed", notify user immediately.
            if(resumed){
                // Delivered now, so it is cleared to keep onResume from reporting the same close
                // again.
                dismissState = -1;
                AdLog.v(TAG, "User's callback #onAdsDismissed is invoked.");

                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        SplashAdListener listener = listeners.get(blockId);
                        if (listener != null) {
                            listener.onAdClosed(finishState);
                        }
                    }
                });

            }

        }

        @Override
        public void onAdsFailure(String ourBlockId, final int error, final String msg) {
            AdLog.v(TAG, "The splash ad lasts " + (elapsedSeconds()) + " s.");
            AdLog.i(TAG, "onAdsFailure [ourBlockId=" + ourBlockId + ",error="
                    + error + "] msg:" + msg);

            // A failure cancels any held close, so the next onResume reports no close for it.
            dismissState = -1;

            MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        SplashAdListener listener = listeners.get(blockId);
                        if (listener != null) {
                            listener.onAdError(error, msg);
                        }
                    }
                });
        }

        @Override
        public void onAdsReady(String ourBlockId) {
            AdLog.v(TAG, "onAdsReady " + ourBlockId);
            // Ready, present and click events only map to listener calls, posted to the main
            // thread for this block.
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    SplashAdListener listener = listeners.get(blockId);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            });
        }

        @Override
        public void onAdsPresent(String ourBlockId) {
            AdLog.v(TAG, "onAdsPresent " + ourBlockId);
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    SplashAdListener listener = listeners.get(blockId);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }

        @Override
        public void onAdsClick(String ourBlockId) {
            AdLog.v(TAG, "onAdsClick " + ourBlockId);
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    SplashAdListener listener = listeners.get(blockId);
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
    }
}
