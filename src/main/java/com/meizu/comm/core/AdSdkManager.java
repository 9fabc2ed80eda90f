/*
 * Starts and tears down the ad SDK as a process-wide singleton and tracks foreground sessions.
 * initialize runs its setup steps in a fixed order under a lock and sets an atomic flag only when
 * all of them succeed. release undoes that setup when the flag is set. As an AppStateListener
 * registered with ForegroundTracker, it receives startCountdown and onForeground. A 60-second
 * countdown that runs out ends the session with event 99, and the next onForeground opens a new
 * session with event 98.
 */
package com.meizu.comm.core;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.meizu.ads.AdSDK;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK管理类，负责初始化与资源回收
 */
public final class AdSdkManager implements AppStateListener {

    private static final String TAG = "MeiZuAds_InitpHelper";

    /**
     * Non-null from startCountdown until onForeground or release clears it. It is not cleared when
     * the countdown finishes, which is what lets onForeground see an expired session.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set true only after every initialize step has run without throwing, and reset to false by a
     * failed initialize and at the end of release.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private AdSdkManager() {

    }

    public static AdSdkManager getInstance() {
        return AdSdkManager.SingletonHolder.INSTANCE;
    }

    /**
     * Logs each missing permission and then calls ensurePermissions. It returns true whether or
     * not any check failed, so initialize continues either way.
     */
    private boolean checkPermissions(Context context) {

        if (PermissionChecker.hasInternetPermission(context) == false) {
            AdLog.error(TAG, "Initialization failed! No INTERNET permission!");
        }
        if (PermissionChecker.hasNetworkStatePermission(context) == false) {
            AdLog.error(TAG, "Initialization failed! No ACCESS_NETWORK_STATE permission!");
        }
        if (PermissionChecker.hasPhoneStatePermission(context) == false) {
            AdLog.error(TAG, "Initialization failed! No READ_PHONE_STATE permission!");
        }
        if (PermissionChecker.hasStoragePermission(context) == false) {
            AdLog.error(TAG, "Initialization failed! No WRITE_EXTERNAL_STORAGE permission!");
        }

        PermissionChecker.ensurePermissions(context);

        return true;
    }

    /**
     * 上报sdk启动事件
     */
    private void reportStartEvent() {
        ReportManager.EventBuilder eventBuilder = new ReportManager.EventBuilder()
                .setEventId("98").setType(0);
        ReportManager.getInstance().reportEvent(eventBuilder);
    }

    /**
     * 上报sdk结束事件，清除session和lastEventTime值
     */
    private void reportSessionEnd() {
        ReportManager.EventBuilder eventBuilder = new ReportManager.EventBuilder()
                .setEventId("99").setType(0);
        ReportManager.getInstance().reportEvent(eventBuilder);
        AppContextHolder.remove(ReportManager.KEY_LAST_EVENT_TIME);
        AppContextHolder.remove(ReportManager.KEY_LAST_SESSION_ID);
    }

    /**
     * 注册各种回调监听器，为上报和刷新UI做准备
     */
    private void registerCallbacks() {
        // The casts here and in unregisterCallbacks rely on appContext being an Application
        // instance, as it is set from getApplicationContext() in initialize.
        AdsSdkManager.appContext.registerComponentCallbacks(ForegroundTracker.getInstance());
        ((Application) AdsSdkManager.appContext)
                      .registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        ForegroundTracker.getInstance().addListener(this);
    }

    private void unregisterCallbacks() {
        ForegroundTracker.getInstance().removeListener(this);
        AdsSdkManager.appContext.unregisterComponentCallbacks(ForegroundTracker.getInstance());
        ((Application) AdsSdkManager.appContext)
                                    .unregisterActivityLifecycleCallbacks(ForegroundTracker.getInstance());
    }

    /**
     * Synchronized so two threads cannot run the setup steps at once. A repeated call after
     * success only logs a warning and reports onSuccess again.
     */
    public synchronized void initialize(Context context, String appKey, AdSDK.InitCallback callback) {

        if (initialized.get()) {
            Log.w("mz_mob_tag", "AdSDK is already initialized. Repeated "
                    + "initialization will do nothing.");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        try {
            // The later steps read AdsSdkManager.appContext and appKey, so this call comes first.
            AdsSdkManager.init(context.getApplicationContext(), appKey);
            checkPermissions(context);
            ReportManager.getInstance().init(AdsSdkManager.appContext,
                    AdsSdkManager.appKey);
            registerCallbacks();
            AdModuleManager.init();

            reportStartEvent();

            initialized.set(true);
        } catch (Throwable ex) {
            initialized.set(false);
            Log.e("mz_mob_tag", "SDK initialization failed! Error "
                    + "message is " + ex.getMessage());
            AdLog.error(TAG, "SDK initialization failed! Error "
                    + "message is " + ex.getMessage());
            if (callback != null) {
                callback.onError(-1, ex.getMessage());
            }
            return;
        }

        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    @Override
    public void onForeground() {
        // A null timer means no countdown is pending, so returning to the foreground changes
        // nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            AdLog.info(TAG, "enter foreground stop count down.");
            // Set by onFinish after a full 60 seconds. Returning sooner only cancels the timer and
            // keeps the current session.
            if (ForegroundTracker.getInstance().isRefreshNeeded()) {
                AdLog.info(TAG, "start to refresh UI.");

                AdsSdkManager.startSession();
                ReportManager.getInstance().resetSession();

                reportStartEvent();

                ForegroundTracker.getInstance().setRefreshNeeded(false);

            }
        }
    }

    @Override
    public void startCountdown() {
        // Runs 60,000 ms in total with a 5,000 ms interval. onTick only logs, and all session work
        // happens in onFinish.
        countDownTimer = new CountDownTimer(60000L, 5000L) {

            /**
             * 这个事件每间隔5秒触发一次
             * @param millisUntilFinished 剩余时间
             */
            @Override
            public void onTick(long millisUntilFinished) {
                AdLog.verbose(TAG, "SessionRefreshTimer#onTicker");
            }

            /**
             * 倒计时60秒结束时触发本事件
             */
            @Override
            public void onFinish() {
                reportSessionEnd();
                ForegroundTracker.getInstance().setRefreshNeeded(true);
                AdLog.info(TAG, "End of countdown, you need to refresh UI.");
            }
        }.start();
    }

    /**
     * Does nothing unless initialize succeeded. The session-end event is sent before any teardown
     * step, and the flag is cleared last so isInitialized stays true until everything is released.
     */
    public void release() {

        if (!initialized.get()) {
            return;
        }

        AdLog.debug(TAG, "Release AdSDK resource.");
        reportSessionEnd();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        SplashAdStrategy.getInstance().destroy();

        AdRequestManager.getInstance().clearRequests();
        AdTaskManager.getInstance().clearTasks();

        unregisterCallbacks();

        ForegroundTracker.getInstance().reset();

        AdModuleManager.release();

        AdsSdkManager.reset();

        initialized.set(false);
    }

    /**
     * 延迟创建类实例单例模式
     */
    public static class SingletonHolder {
        static final AdSdkManager INSTANCE = new AdSdkManager();
    }
}
