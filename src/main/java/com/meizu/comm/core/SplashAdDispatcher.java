/*
 * Picks a third-party ad platform for one splash placement, loads its ad into an overlay container
 * and relays the platform's callbacks to the caller. show sets the per-call state, arms a 4800 ms
 * timeout and calls chooseAndShow. chooseAndShow tries prior platforms in priority order, then
 * makes a weighted random pick among general platforms, skipping any that are over their
 * impression limit. PlatformListenerAdapter forwards events, and a failure before preload finishes
 * triggers retryWithOtherPlatform. Whichever of the timeout, ready and no-platform paths claims
 * the preloadFinished flag first reports to the listener, and the later ones stay silent.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 开屏广告平台选择与展示调度类
 */
class SplashAdDispatcher {

    private static final String TAG = "MeiZuAds_SplashAdDispatcher";

    private AdsConfigContainer config;

    /**
     * Set by showPlatform and cleared by show. onAdsRendering shows through whichever platform is
     * current when its posted task runs, and retryWithOtherPlatform skips this platform's id.
     */
    private AdPlatform3 currentPlatform;
    private String currentPlatformName;

    private Activity activity;
    private ViewGroup container;
    private View splashView;

    /**
     * Set once at construction, so the logged choose times count from when this dispatcher was
     * built, not from each show call.
     */
    private long startTime;
    private String placementId;
    private AdEventListener listener;
    /**
     * Guards the timeout decision, the post-preload failure report and the impression count
     * updates.
     */
    private final Object lock = new Object();
    private PreloadTimeoutTask preloadTask;
    /**
     * Flips to true at most once here and is never reset. While it is false, platform failures
     * lead to retries; afterwards they are reported as 2004.
     */
    private AtomicBoolean preloadFinished = new AtomicBoolean();
    /**
     * Collects why each candidate was rejected during one chooseAndShow pass. It is cleared at the
     * start of each pass and logged when no platform is found.
     */
    private List<AdError2> errorMessages = new ArrayList<>();
    /**
     * Timeout tasks and rendering both run on the main thread through this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    SplashAdDispatcher(AdsConfigContainer adConfig) {
        config = adConfig;
        startTime = System.currentTimeMillis();
    }

    AdPlatform3 getCurrentPlatform() {
        return currentPlatform;
    }

    /**
     * 在此方法内计算需要显示的SDK提供商
     */
    private PlatformChoice choosePriorPlatform(BlockConfig blockInfo) {
        AdLog.debug(TAG, "Call find prior platform method.");

        List<PlatformConfig> platforms = blockInfo.getPriorPlatforms();
        if (platforms != null && !platforms.isEmpty()) {
            Collections.sort(platforms, new PriorityComparator());

            for (PlatformConfig platformConfig : platforms) {
                if (platformConfig == null
                        || TextUtils.isEmpty(platformConfig.getName())) {
                    String log = "There is a prior config error occurred,"
                            + " our block ID is " + blockInfo.getBlockId() + ".";
                    AdLog.warn(TAG, log);
                    continue;
                }

                // A showLimit of zero means unlimited. A negative one is logged as a config error
                // but is also treated as unlimited.
                if (platformConfig.getShowLimit() > 0) {
                    int currentImpressions = ImpressionCounter
                            .getInstance().getCount(platformConfig.getId(), true);

                    if (currentImpressions >= platformConfig.getShowLimit()) {
                        errorMessages.add(new AdError2(-1,
                                String.format("%s::%s", platformConfig.getName(),
                                        "Ad platform show over the limit.")));
                        String log = "The impressions of platform " +
                                         platformConfig.getName() + " is out of limits.";
                        AdLog.warn(TAG, log);
                        continue;
                    }
                } else if (platformConfig.getShowLimit() < 0) {
                    AdLog.warn(TAG, "Config error, the platform show number limit is null.");
                }

                AdPlatform3 platform = FeedPlatformLoader.getInstance().createPlatform(platformConfig);
                if (platform != null) {
                    return new PlatformChoice(platform, platformConfig);
                }
                errorMessages.add(new AdError2(-1,
                        String.format("%s::%s", platformConfig.getName(),
                                "Ad platform create instance failed.")));
            }
        }

        return null;
    }

    /**
     * Filters the general list with the same name and limit rules, but collects every entry that
     * passes and then picks one. Unlike the prior path, a fully filtered list reports 200109 to
     * the listener itself.
     */
    private PlatformChoice chooseGeneralPlatform(BlockConfig blockInfo) {
        AdLog.debug(TAG, "Call find general platform method.");

        List<PlatformConfig> platforms = blockInfo.getGeneralPlatforms();
        if (platforms == null || platforms.isEmpty()) {
            return null;
        }

        List<PlatformConfig> available = new ArrayList<>();

        for (PlatformConfig platformConfig : platforms) {

            if (platformConfig == null
                    || TextUtils.isEmpty(platformConfig.getName())) {
                AdLog.debug(TAG, String.format("%s --> %s",
                        platformConfig,
                        platformConfig == null ? "-" : platformConfig.getName()));
                String log = "There is a general config error occurred,"
                        + " our block ID is " + blockInfo.getBlockId() + ".";
                AdLog.warn(TAG, log);
                continue;
            }

            if (platformConfig.getShowLimit() > 0) {
                int currentImpressions = ImpressionCounter
                        .getInstance().getCount(platformConfig.getId(), false);

                if (currentImpressions < platformConfig.getShowLimit()) {
                    available.add(platformConfig);
                } else {
                    errorMessages.add(new AdError2(-1,
                            String.format("%s::%s", platformConfig.getName(),
                                    "Ad platform show over the limit.")));
                    String log = "The impressions of platform " +
                                     platformConfig.getName() + " is out of limits.";
                    AdLog.warn(TAG, log);
                }
                // An entry with a positive limit was added above only if it is under the limit, so
                // this skips the unconditional add below.
                continue;
            } else if (platformConfig.getShowLimit() < 0) {
                AdLog.warn(TAG, "Config error, showNumber is null.");
            }

            available.add(platformConfig);
        }

        // Reached when every general platform was filtered out; the listener gets 200109 here and
        // preload is finished, so chooseAndShow reports nothing more.
        if (available.isEmpty()) {
            AdLog.error(TAG, "The third-party platform list is empty(prior list and general list).");
            errorMessages.add(new AdError2(-1,
                    String.format("%s", "All of ads platform show over the limit.")));
            if (listener != null && preloadFinished.compareAndSet(false, true)) {
                listener.onAdsFailure(placementId, 200109, "Impressions is out of limit.");
            }
            return null;
        }

        int size = available.size();

        // 只有一家供应商时直接显示第三方SDK广告
        if (size == 1) {
            // With a single candidate its weight is not used.
            PlatformConfig platformConfig = available.get(0);
            AdPlatform3 platform = FeedPlatformLoader.getInstance().createPlatform(platformConfig);
            return platform != null ? new PlatformChoice(platform, platformConfig) : null;
        }

        // rates记录接入平台设定的比例范围内最大随机数下标，
        // 第一位为从0到rates[0]的随机数结果对应平台编号
        int[] rates = new int[size];
        // Running total of the weights; each rates entry is the exclusive upper bound of that
        // platform's range. Weights 30, 50 and 20 give rates {30, 80, 100} and count 100.
        int count = 0;
        for (int i = 0; i < rates.length; i++) {
            PlatformConfig model = available.get(i);
            count += model.getWeight();
            rates[i] = count;
        }

        Random random = new Random();
        // 进入骰子循环
        int timer = 10;
        while (timer > 0) {
            AdLog.debug(TAG, "Dice >> " + (11 - timer--));
            // count must be positive, because Random.nextInt throws IllegalArgumentException for a
            // bound of 0, which happens when every weight is 0. In the example above, num 45 is
            // not below 30 but is below 80, so index 1 wins.
            int num = random.nextInt(count);
            for (int i = 0; i < rates.length; i++) {
                if (num < rates[i]) {
                    PlatformConfig model = available.get(i);
                    AdLog.debug(TAG, String.format(Locale.getDefault(),
                            "Platform %s's rate number is %d, random num is %d, hit.",
                            model.getName(), rates[i], num));

                    AdPlatform3 platform = FeedPlatformLoader.getInstance().createPlatform(model);
                    if (platform != null) {
                        return new PlatformChoice(platform, model);
                    }
                    break;
                }
            }
        }

        return null;
    }

    /**
     * Records the choice as current, hands the platform the splash view and the overlay container,
     * and starts its load. A fresh adapter is bound to this config and block, and from then on it
     * drives rendering and results.
     */
    private void showPlatform(BlockConfig blockInfo, PlatformChoice choice) {
        AdPlatform3 platform = choice.platform;
        PlatformConfig platformConfig = choice.platformConfig;

        currentPlatform = platform;
        currentPlatformName = platformConfig.getName();

        AdLog.debug(TAG, "The selected platform of the splash AD is " + currentPlatformName);

        long currentTime = System.currentTimeMillis();
        AdLog.info(TAG, String.format("Splash ad choose platform %s, total time : %dms",
                currentPlatformName, (currentTime - startTime)));

        platform.setSplashView(splashView);
        platform.setContainer(container);

        platform.loadAd(activity, platformConfig.getAppId(),
                platformConfig.getSlotId(), platformConfig.getExtra(),
                blockInfo.getBlockId(), new PlatformListenerAdapter(platformConfig, blockInfo.getBlockId()));
    }

    /**
     * Called on a platform failure before preload finishes. Takes the first other prior platform
     * by priority, otherwise the first other general platform in list order with no weighted roll,
     * using the same name, id and limit checks. Only the current platform's id is excluded. If
     * nothing qualifies it does nothing, leaving the timeout to end the attempt with 2003.
     */
    private void retryWithOtherPlatform() {
        AdLog.info(TAG, "开屏展示失败，重新选择...");

        // Without a current platform config there is nothing to exclude, so a full selection runs
        // again.
        if (currentPlatform == null || currentPlatform.getConfig() == null) {
            String log = "Last selected platform is null or blockInfo is null _>: "
                            + currentPlatform;
            AdLog.debug(log);
            chooseAndShow();
            return;
        }

        AdLog.debug(TAG, "Current selected supplier name : " + currentPlatform.getConfig().getName());

        PlatformChoice choice = null;
        BlockConfig blockInfo = config.getBlock(placementId);

        List<PlatformConfig> platforms = blockInfo.getPriorPlatforms();
        if (platforms != null && platforms.size() > 0) {
            Collections.sort(platforms, new PriorityComparator());
            for(PlatformConfig platformConfig : platforms) {
                if (platformConfig == null || TextUtils.isEmpty(platformConfig.getName())) {
                    continue;
                }
                AdLog.debug(TAG, "Config prior supplier name : " + platformConfig.getName());
                if (TextUtils.isEmpty(platformConfig.getId())) {
                    continue;
                }
                if (platformConfig.getId().equals(currentPlatform.getConfig().getId())) {
                    continue;
                }
                if (platformConfig.getShowLimit() > 0) {
                    int num = ImpressionCounter
                            .getInstance().getCount(platformConfig.getId(), true);

                    if (num >= platformConfig.getShowLimit()) {
                        continue;
                    }
                }

                AdPlatform3 nextPlatform = FeedPlatformLoader.getInstance().createPlatform(platformConfig);
                if (nextPlatform != null) {
                    choice = new PlatformChoice(nextPlatform, platformConfig);
                    break;
                }
            }
        }

        if (choice == null) {
            platforms = blockInfo.getGeneralPlatforms();
            if (platforms != null && platforms.size() > 0) {
                for(PlatformConfig platformConfig : platforms) {
                    if (platformConfig == null || TextUtils.isEmpty(platformConfig.getName())) {
                        continue;
                    }
                    AdLog.debug(TAG, "Config generic supplier name : " + platformConfig.getName());
                    if (TextUtils.isEmpty(platformConfig.getId())) {
                        continue;
                    }
                    if (platformConfig.getId().equals(currentPlatform.getConfig().getId())) {
                        continue;
                    }
                    if (platformConfig.getShowLimit() > 0) {
                        int num = ImpressionCounter
                                .getInstance().getCount(platformConfig.getId(), false);

                        if (num >= platformConfig.getShowLimit()) {
                            continue;
                        }
                    }

                    AdPlatform3 nextPlatform = FeedPlatformLoader.getInstance().createPlatform(platformConfig);
                    if (nextPlatform != null) {
                        choice = new PlatformChoice(nextPlatform, platformConfig);
                        break;
                    }
                }
            }
        }

        if (choice != null) {
            showPlatform(blockInfo, choice);
        }
    }

    /**
     * Runs one full selection: the prior list first, and the general list only when the prior list
     * yields nothing. When both fail, the pending timeout is cancelled and 200102 is sent unless
     * another path already claimed preloadFinished. If chooseGeneralPlatform has already sent
     * 200109, the flag blocks this report.
     */
    private void chooseAndShow() {
        errorMessages.clear();

        BlockConfig blockInfo = config.getBlock(placementId);
        // A placement with no config reports 200108 directly, without checking listener or
        // preloadFinished.
        if (blockInfo == null) {
            AdLog.error(TAG, String.format("未查到广告位ID为%s的配置信息", placementId));
            listener.onAdsFailure(placementId, 200108, "Placement id error.");
            return;
        }

        PlatformChoice choice = choosePriorPlatform(blockInfo);
        if (choice == null) {
            choice = chooseGeneralPlatform(blockInfo);
        }
        if (choice != null) {
            showPlatform(blockInfo, choice);
        } else {
            AdLog.error(TAG, "Error message list -> " + errorMessages.toString());
            AdLog.error(TAG, "All platform failed.");
            cancelPreloadTimeout();
            if (listener != null && preloadFinished.compareAndSet(false, true)) {
                listener.onAdsFailure(placementId, 200102, "No available platform.");
            }
        }
    }

    /**
     * Resets the per-call state and overlays a transparent, full-size RelativeLayout on rootView,
     * which every chosen platform renders into. The timeout is armed before selection starts so
     * that the 4800 ms covers both choice and loading, and so the no-platform path can cancel it.
     */
    void show(Activity activity, ViewGroup rootView, View splashView, String placementId, AdEventListener listener) {
        AdLog.debug(TAG, "Choose AD platform and show.");
        this.activity = activity;
        this.splashView = splashView;
        this.placementId = placementId;
        this.listener = listener;
        this.currentPlatform = null;
        this.currentPlatformName = "";

        this.container = new RelativeLayout(activity);
        this.container.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(this.container, layoutParams);
        this.container.bringToFront();

        reportEvent("15");

        startPreloadTimeout(placementId);

        chooseAndShow();
    }

    private void cancelPreloadTimeout() {
        if (preloadTask != null) {
            mainHandler.removeCallbacks(preloadTask);
            preloadTask = null;
        }
    }

    /**
     * Replaces any pending task. After 4800 ms the task reports 2003 unless a ready or failure
     * result has already claimed preloadFinished.
     */
    private void startPreloadTimeout(String blockId) {
        AdLog.verbose(TAG, "Start preloading countdown ...");
        cancelPreloadTimeout();
        preloadTask = new PreloadTimeoutTask(blockId);
        mainHandler.postDelayed(preloadTask, 4800);
    }

    private void reportEvent(final String eventId) {
        ReportManager.EventBuilder eventBuilder = new ReportManager.EventBuilder()
                .setEventId(eventId).setPlacementId(placementId);
        ReportManager.getInstance().report(eventBuilder);
    }

    class PreloadTimeoutTask implements Runnable {

        private String blockId;
        private long startTime;

        PreloadTimeoutTask(String blockId) {
            this.blockId = blockId;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            // The lock makes this check-and-report atomic with the post-preload failure path,
            // which takes the same lock.
            synchronized (lock) {
                long duration = System.currentTimeMillis() - startTime;
                AdLog.verbose(TAG, String.format("Third-party ads preload duration time is %d, finish" +
                                " state is %s.", duration, preloadFinished.get()));
                if (preloadFinished.compareAndSet(false, true)) {
                    if (listener != null) {
                        listener.onAdsFailure(blockId, 2003, "Request timeout!");
                    }
                }
            }
        }
    }

    class PlatformListenerAdapter implements AdEventListener {

        private PlatformConfig platformConfig;
        private String blockId;

        PlatformListenerAdapter(PlatformConfig platformConfig, String blockId) {
            this.platformConfig = platformConfig;
            this.blockId = blockId;
        }

        /**
         * SDK合作方装载开屏素材资源所用耗时
         * */
        @Override
        public void onCostTime(long costTime) {
            if (listener != null) {
                listener.onCostTime(costTime);
            }
        }

        /**
         * 切换到主线程展示已选平台的广告
         */
        @Override
        public void onAdsRendering(String adId) {
            // Posting defers show to the main thread. currentPlatform is read when the task runs,
            // not when this callback arrives.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    long currentTime = System.currentTimeMillis();
                    AdLog.debug(TAG, "Time choose platform : " + (currentTime - startTime) + "ms");

                    currentPlatform.show(container, platformConfig.getExtra(), blockId);
                }
            });
        }

        @Override
        public void onAdsDismissed(String adId, int closeSource) {
            AdLog.warn(TAG, "#onAdsDismissed : " + closeSource);
            if (listener != null) {
                listener.onAdsDismissed(blockId, closeSource);
            }
        }

        /**
         * 当开屏广告在预加载失败时，会选择下一家SDK合作商再次预加载，
         * 若是在展示时失败，会直接向上层回调onAdsFailure
         */
        @Override
        public void onAdsFailure(String adId, int code, String message) {
            AdLog.warn(TAG, "#onAdsFailure : " + code + " " + message);
            // Before preload finishes, a failure is treated as a load failure and another platform
            // is tried. Afterwards it is a display failure and goes upward as 2004. The flag is
            // not claimed on the retry path, so the existing timeout keeps running.
            if (!preloadFinished.get()) {
                retryWithOtherPlatform();
            } else {
                cancelPreloadTimeout();
                // Under the lock the flag is forced to true so the timeout path stays silent, and
                // 2004 is sent even if the flag was already true.
                synchronized (lock) {
                    if (!preloadFinished.get()) {
                        preloadFinished.set(true);
                    }
                    if (listener != null) {
                        listener.onAdsFailure(blockId, 2004, message);
                    }
                }
            }
        }

        /**
         * 预加载完成，直接向上层回调onAdsReady
         */
        @Override
        public void onAdsReady(String adId) {
            AdLog.debug(TAG, "#onAdsReady : " + adId
                    + ", is preload finished?" + preloadFinished);
            // The timeout is cancelled first and then the flag is claimed, so a ready signal that
            // arrives after a timeout or another result is dropped without a callback.
            cancelPreloadTimeout();
            if (preloadFinished.compareAndSet(false, true)) {
                if (listener != null) {
                    listener.onAdsReady(blockId);
                }
            }
        }

        @Override
        public void onAdsPresent(String adId) {
            AdLog.warn(TAG, "#onAdsPresent : " + adId);

            // The read and the increment happen under the lock so two present callbacks on this
            // dispatcher cannot store the same count. The config's cumulative flag selects which
            // counter is used.
            synchronized (lock) {
                int currentImpressions = ImpressionCounter.getInstance()
                        .getCount(platformConfig.getId(), platformConfig.isCumulative());
                ImpressionCounter.getInstance().setCount(platformConfig.getId(),
                        platformConfig.isCumulative(), ++currentImpressions);
            }

            // Event 16 marks a presented splash, pairing with event 15, which show sends when it
            // starts.
            reportEvent("16");

            if (listener != null) {
                listener.onAdsPresent(blockId);
            }
        }

        @Override
        public void onAdsClosed(String adId) {
            AdLog.warn(TAG, "#onAdsDismissed : " + adId);
            if (listener != null) {
                listener.onAdsClosed(blockId);
            }
        }

        @Override
        public void onAdsClick(String adId) {
            if (listener != null) {
                listener.onAdsClick(blockId);
            }
        }

        @Override
        public void onTick(long untilFinishedMillis) {
            if (listener != null) {
                listener.onTick(untilFinishedMillis);
            }
        }
    }

    /**
     * 已选平台实例及其配置
     */
    class PlatformChoice {

        AdPlatform3 platform;
        PlatformConfig platformConfig;

        PlatformChoice(AdPlatform3 platform, PlatformConfig platformConfig) {
            this.platform = platform;
            this.platformConfig = platformConfig;
        }
    }
}
