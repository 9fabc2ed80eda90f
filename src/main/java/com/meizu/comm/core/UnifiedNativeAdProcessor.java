package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.meizu.ads.AdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/***
 * Unified processor which loads the ads of one block from its platforms.
 */
class UnifiedNativeAdProcessor {

    /**
     * Handler which handles platform callbacks.
     */
    class PlatformEventHandler implements PlatformEventListener {
        /**
         * One handler per processor, shared by every platform's load; pendingCount counts
         * platforms not yet failed in the current request.
         */
        private List<AdError2> errors;
        private volatile int pendingCount;
        private volatile AdRequest request;
        private volatile boolean resultDelivered;

        private PlatformEventHandler() {
            this.errors = new ArrayList<>(0);
        }

        /**
         * The platform returns the ad view.
         * @param event AD event info and data
         */
        @Override
        public synchronized void onEvent(AdEvent event) {
            Object[] data = event.getData();
            switch(event.getType()) {
            case 1: // load success
                AdLog.v(TAG, "AD platform loadAd success callback, " + event);
                if (data[0] != null && data[0] instanceof AdPlatform2) {
                	AdLog.v(TAG, "11111111111111111111111");
                	// cachedAds is changed under the processor lock so that load() on another
                	// thread does not take from the cache at the same time.
                	synchronized (UnifiedNativeAdProcessor.this) {
                		cachedAds.add((AdPlatform2)data[0]);
                        AdPlatform2 reqPlatform = selectCachedAd(cachedAds);
                        // Only the first selectable success per request is delivered; later
                        // successes stay in cachedAds and serve the next load() without a network
                        // request.
                        if (reqPlatform != null && !resultDelivered) {
                            resultDelivered = true;
                            // reset(null) makes the delivered request current and clears
                            // loadingRequest, so a new load() is accepted at once.
                            reset(null);
                            reportEvent("16",
                                request.getSlot().getBlockId());

                            Message msg = handler.obtainMessage(MSG_SUCCESS);
                            msg.obj = reqPlatform.getAdData();
                            msg.sendToTarget();
                            // The delivered ad leaves the cache so it is never served twice.
                            cachedAds.remove(reqPlatform);
                        }
					}
                } else {
                    reset(null);
                    onPlatformFailed(new Object[] { new AdError2(-1, "Unknown error!") });
                }
                break;
            case 4: // displayed
                if (data[0] != null && data[0] instanceof  AdPlatform2) {
                    AdPlatform2 platform = (AdPlatform2) data[0];
                    // Counts each display both per block and under the platform's impression key,
                    // which isOverImpressionLimit() checks against max impressions.
                    ImpressionStore.increase(blockId);
                    ImpressionStore.increase(cacheKey(blockId, platform.getId(), platform.isPriorityEnabled()));
                } else {
                    AdLog.d(TAG, "Display success, but no record.");
                }
                break;
            case 2: // load failed
                AdLog.v(TAG, "AD platform loadAd failed callback, " + event);
                onPlatformFailed(data);
                break;
            case 5:
            case 6:
                break;
            default:
                reset(null);
                onPlatformFailed(new Object[] {new AdError2(-1, "Unknown error!")});
                break;
            }
            
        }

        private synchronized void onPlatformFailed(Object... data) {
            // Each failure uses up one pending platform; when none are left the user gets one
            // 200201 error, even if some platform succeeded earlier.
            pendingCount--;
            errors.add((AdError2)data[0]);
            if (pendingCount <= 0) {
                Log.e("mz_mob_tag", "All platform loadAd failed: " + errors.toString());

                reset(null);
                postResult(new AdError2(200201,
                    "All platforms loadAd failed."));
            }
        }

        // Sets request flag.
        void reset(AdRequest newRequest) {
            String msg;
            if (newRequest != null) {
                // Sets the count of platforms still pending for this request; pendingCount counts
                // down from it as platforms fail.
                this.pendingCount = newRequest.getPlatformCount();
                request = newRequest;

                this.resultDelivered = false;

                this.errors.clear();
                msg = "设置广告商请求监听，本次请求，广告商数量为: " + pendingCount;
            } else {
                setCurrentRequest(request);
                msg = "重置广告请求，等待下次请求到来！";
            }
            AdLog.d(TAG, msg);
        }
    }

    private static final String TAG = "MeiZuAds_UnifiedNativeAdProcessor";

    /**
     * used for ads request success callback.
     */
    private static final int MSG_SUCCESS = 256;

    /**
     * used for ads request failed callback.
     */
    private static final int MSG_FAILED = 257;

    /**
     * Stores the life cycle events of each created platform.
     */
    private static Set<ForegroundTracker.LifecycleEvent> lifecycleEvents = new HashSet<>();
    static {
        lifecycleEvents.add(ForegroundTracker.LifecycleEvent.ON_RESUME);
        lifecycleEvents.add(ForegroundTracker.LifecycleEvent.ON_DESTROY);
    }

    /**
     * Time of the last load request, in nanoseconds.
     */
    private long lastLoadTime = 0;

    /**
     * The newest request
     */
    private AdRequest currentRequest;

    /**
     * The request whose platforms are still loading.
     */
    private volatile AdRequest loadingRequest;

    /**
     * Current ad block ID in blocks.json
     */
    private String blockId;

    /**
     * Ad configs.
     */
    private AdsConfigContainer adConfig;
    /**
     * The platform list.
     */
    private List<AdPlatform2> platforms;

    /**
     * Platform load event listener.
     */
    private PlatformEventHandler loadListener;

    /**
     * The cross platform ad cached.
     */
    private volatile Set<AdPlatform2> cachedAds;

    /**
     * Main looper handler.
     */
    private Handler handler;

    /***
     * Creates a unified ad processor instance.
     *
     * @param blockId AppBlock ID in blocks.json.
     * @param adConfig Ad met data.
     * @param platforms platform list.
     */
    UnifiedNativeAdProcessor(String blockId, AdsConfigContainer adConfig,
                             List<AdPlatform2> platforms) {
        this.blockId = blockId;
        this.adConfig = adConfig;
        this.platforms = platforms;

        this.loadListener = new PlatformEventHandler();

        this.cachedAds = new HashSet<>();
        // Results are delivered on the main looper to the listener of the current request at
        // delivery time, which may be newer than the request that produced them.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AdRequest req = currentRequest;
                int what = msg.what;
                if (what != MSG_SUCCESS) {
                    if (what != MSG_FAILED) {
                        return;
                    }
                    if (req != null && req.getListener() != null) {
                        req.getListener().onEvent(new AdEvent(2, msg.obj));
                        return;
                    }
                } else if (req != null && req.getListener() != null) {
                    req.getListener().onEvent(new AdEvent(1, msg.obj));
                    return;
                }
                
                AdLog.w(TAG,
                    "Fatal error: can not find user's request or listener instance.");
            }
        };
    }

    /**
     * Rebuild ad slot by current block Id.
     * @param blockId block ID
     * @param slot older slot
     * @return ad slot
     */
    private static AdSlot buildSlot(String blockId, AdSlot slot) {
        // Each platform gets a fresh slot carrying this processor's block ID and only the ad count
        // of the request slot.
        return new AdSlot.Builder().setBlockId(blockId).setAdCount(slot.getAdCount()).build();
    }

    /**
     * The platform's priority comparator.
     * We sort by the order of ascending. That means if the platform's
     * priority value is smaller then it is more likely to display.
     */
    static class PriorityComparator implements Comparator<AdPlatform2> {
        /**
         * The priority comparable method.
         * @param p1 the first platform.
         * @param p2 the second platform.
         * @return 1 if the priority value of p1 is larger than p2's, -1 if it is
         *         smaller, 0 otherwise.
         */
        public int compareByPriority(AdPlatform2 p1, AdPlatform2 p2) {
            // Nulls, equal platforms and equal priorities compare as 0, so ties keep their order
            // under Collections.sort.
            if (p1 == null || p2 == null || p1.equals(p2)) {
                return 0;
            }

            PlatformConfig c1 = p1.getConfig();
            PlatformConfig c2 = p2.getConfig();
            if (c1 == null || c2 == null || c1.equals(c2) ||
                c1.getPriority() == c2.getPriority()) {
                return 0;
            }

            // Ascending order: a smaller priority value sorts first and is picked.
            return (c1.getPriority() > c2.getPriority()) ? 1 : -1;
        }

        @Override
        public int compare(AdPlatform2 p1, AdPlatform2 p2) {
            return compareByPriority(p1, p2);
        }
    }

    /**
     * Select an ad platform by priority. This method will change the platforms list
     * if sort condition are equal, so this method should be used with original copy
     * of the source list.
     * @param platforms platforms
     * @return  AdPlatform2
     */
    private AdPlatform2 selectByPriority(List<AdPlatform2> platforms) {
        AdPlatform2 reqPlatform = null;

        if (platforms.size() > 0) {
            // If the priority being used then we select it firstly.
            Collections.sort(platforms, new PriorityComparator());
            // sort() reorders the caller's list, so only temporary lists are passed in.
            reqPlatform = platforms.get(0); // select the first one.
        }

        return reqPlatform;
    }

    private synchronized AdPlatform2 selectCachedAd(Set<AdPlatform2>cachedAds) {
    	AdPlatform2 reqPlatform = null;
    	if (cachedAds.size() > 0) {
    		// With a single cached ad it is returned whatever its priority flag.
    		if(cachedAds.size()==1) {
    			return (AdPlatform2)Objects.requireNonNull(cachedAds.toArray())[0];
    		}else {
    			List<AdPlatform2> priorityPlatforms = new ArrayList<>();
    			List<AdPlatform2> normalPlatforms = new ArrayList<>();
    			// Let's cross platform reads ads by priority or random policy.
                for (AdPlatform2 platform : cachedAds) {
                    if (platform.isPriorityEnabled()) {
                        priorityPlatforms.add(platform);
                    } else {
                        normalPlatforms.add(platform);
                    }
                }
                // Priority-enabled platforms always win over normal ones; weighted random choice
                // applies only when none is priority-enabled.
                reqPlatform = selectByPriority(priorityPlatforms);
                if (reqPlatform == null) { // If no special strategy will be picked then we pick
                                           // it randomly.
                    reqPlatform = selectPlatform(normalPlatforms);
                }
    		}
    	}
        return reqPlatform;
    }
    
    
    /**
     * Load an ad platform.
     *
     * @param activity Android activity.
     * @param req AdRequest.
     * @param platform AD platform instance.
     */
    private void loadPlatform(Activity activity, AdRequest req, AdPlatform2 platform) {
        // Registers for resume and destroy so the observer below can pass them on to every
        // platform of this block.
        ForegroundTracker.getInstance().register(activity, lifecycleEvents, lifecycleObserver);
        platform.setEventListener(loadListener);
        platform.load(activity, buildSlot(blockId,
            // We use new slot.
            req.getSlot()));
    }

    /**
     * The lifecycle observer for each platform.
     */
    private ForegroundTracker.LifecycleObserver lifecycleObserver =
        new ForegroundTracker.LifecycleObserver() {
            @Override
            public void onLifecycleEvent(ForegroundTracker.LifecycleEvent event) {
                // Passes lifecycle events to all platforms of the block, not only the ones
                // loading.
                if (platforms == null || platforms.size() == 0) {
                    return;
                }

                for (AdPlatform2 platform : platforms) {
                    if (event.equals(ForegroundTracker.LifecycleEvent.ON_RESUME) &&
                            (platform instanceof OnResumeListener)) {
                        OnResumeListener resumeListener = (OnResumeListener) platform;
                        resumeListener.onResume();
                    } else if (event.equals(ForegroundTracker.LifecycleEvent.ON_DESTROY) &&
                            (platform instanceof OnDestroyListener)) {
                        OnDestroyListener destroyListener = (OnDestroyListener) platform;
                        destroyListener.onDestroy();
                    }
                }
            }
        };

    /**
     * Post failure message to user's base_listener.
     *
     * @param data Params passes to user's callback.
     */
    private void postResult(Object data) {
        Message dispMsg = this.handler.obtainMessage(MSG_FAILED);
        dispMsg.obj = data;
        dispMsg.sendToTarget();
    }

    private synchronized void setLoadingRequest(AdRequest request) {
        this.loadingRequest = request;
    }

    private synchronized void setCurrentRequest(AdRequest request) {
        this.currentRequest = request;
        this.loadingRequest = null; // release it
    }

    /**
     * Reports an ad event of a block.
     *
     * @param event the event code.
     * @param blockId the block ID.
     */
    private void reportEvent(String event, String blockId) {
        ReportManager.EventBuilder builder = new ReportManager.EventBuilder().
            setEvent(event).setBlockId(blockId);
        ReportManager.getInstance().report(builder);
    }

    /**
     * Invalidate time more than 3 minutes.
     * @return true if time is over than 3 minutes.
     */
    private boolean isLoadExpired() {
        // 180,000,000,000 ns is 3 minutes; after that a stuck loadingRequest no longer blocks a
        // new load.
        return (System.nanoTime() - lastLoadTime) >= 180000000000L;
    }

    /**
     * Condition: the platform's state is 0, 3 or 4, or it may be reloaded.
     *
     * @param platform ad platform instance
     * @return true for reusable
     */
    private static boolean isReusable(AdPlatform2 platform) {
        int state = platform.getState();
        // States 0, 3 and 4 may be loaded again, and so may any platform that is reloadable
        // whatever its state; other states are treated as loading or loaded.
        return state == 0 ||
               state == 3 ||
               state == 4 ||
               platform.isReloadable();
    }

    private static boolean isOverImpressionLimit(String blockId, PlatformConfig config) {
        // A max of 0 or less means no limit.
        if (config.getMaxImpressions() > 0) {
            String key = cacheKey(blockId, config.getId(), config.isPriority());
            ImpressionRecord record = ImpressionStore.get(key);
            return (record != null && record.getCount() >= config.getMaxImpressions());
        }
        return false;
    }

    private static String cacheKey(String blockId, String platformId, boolean isSortPriority) {
        // The key differs for priority and non-priority use of the same platform, so they are
        // counted apart; for example blockId "b" and platformId "p" hash "bp", or "bppriority"
        // when priority is set.
        StringBuilder builder = new StringBuilder(blockId + platformId);
        if (isSortPriority) {
            builder.append("priority");
        }
        return HashUtil.hash(builder.toString());
    }

    /**
     * Select a platform by its weight.
     *
     * @param platformList final list.
     * @return selected instance or null
     */
    private AdPlatform2 selectPlatform(List<AdPlatform2> platformList) {
        AdPlatform2 reqPlatform = null;
        if (platformList.size() > 0) {
            reqPlatform = pickWeighted(platformList);
        }
        return reqPlatform;
    }

    /***
     * The platform selected strategy.
     *
     * @param platformList Platform list.
     * @return May returns null if platform list is null or empty.
     */
    private AdPlatform2 pickWeighted(List<AdPlatform2> platformList) {
        AdPlatform2 result = null;

        if (platformList == null || platformList.isEmpty()) {
            return result;
        }

        if (platformList.size() == 1) {
            return platformList.get(0);
        }

        try {
            int size = platformList.size();
            // Holds cumulative weights: weights 2, 3, 5 give 2, 5, 10, so a random value from 0 to
            // 9 below 2 picks the first, from 2 to 4 the second, from 5 to 9 the third.
            int[] rateValues = new int[size];
            int rateCount = 0;
            
            for (int i = 0; i < size; i++) {
                AdPlatform2 platform = platformList.get(i);
                if(platform.getConfig()!=null){
                    rateCount = rateCount + platform.getConfig().getWeight();
                    // A platform with no config keeps 0 here and can never be picked.
                    rateValues[i] = rateCount;

                    AdLog.v(TAG, String.format("Weight= %d; RateCount=%d",
                            platform.getConfig().getWeight(), rateCount));
                }

            }

            AdLog.d(TAG, "The random seed：" + rateCount);
            // With no weight at all, each platform is equally likely.
            if (rateCount <= 0) {
                return platformList.get(new Random().nextInt(size));
            }
            int rand = new Random().nextInt(rateCount);
            AdLog.d(TAG, "The random value：" + rand);

            for (int i = 0; i < rateValues.length; i++) {
                if (rand < rateValues[i]) {
                    result = platformList.get(i);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Loads ads for the request.
     *
     * @param activity Android Activity
     * @param request AdRequest
     */
    synchronized void load(final Activity activity, final AdRequest request) {
        // A second load() within 3 minutes of one still running is dropped without any callback to
        // its listener.
        if (loadingRequest != null && !isLoadExpired()) {
            Log.e("mz_mob_tag", "The last loadAd request was not completed, please try again later.");
            return;
        }
        lastLoadTime = System.nanoTime();
        // The request becomes current before any check so that every error posted below reaches
        // this request's listener.
        setCurrentRequest(request);

        String reqBlockId = request.getSlot().getBlockId();
        // An empty request block ID is not rejected here; it then goes to adConfig.getBlock() as
        // is.
        if (!StringUtils.isEmpty(reqBlockId) &&
                !reqBlockId.equals(blockId)) {
            Log.w("mz_mob_tag", "The block ID(" + reqBlockId + ") does not be match or not exist.");
            setCurrentRequest(request);
            postResult(new AdError2(2005, "Block id error(No found or mismatch)."));
            return;
        }
        BlockConfig appBlock = adConfig.getBlock(reqBlockId);
        if (appBlock != null && platforms.size() != 0) {
            loadPrivate(activity, request, reqBlockId);
            return;
        }
        AdLog.i(TAG, "appBlock=" + appBlock + ", PlatformList=" + platforms);
        Log.w("mz_mob_tag", "The block ID(" + reqBlockId + ") does not be match or not exist .");
        setCurrentRequest(request);
        postResult(new AdError2(2005, "Block id error(No found or mismatch)."));
    }

    private void loadPrivate(final Activity activity, final AdRequest request, String ourBlockId) {
        // For cross platform priority strategy.
        if (cachedAds.size() > 0) {
            AdPlatform2 reqPlatform = selectCachedAd(cachedAds);
            if (reqPlatform != null) {
                AdLog.d(TAG, "存在缓存，使用本地缓存...");
                setCurrentRequest(request);

                Message msg = handler.obtainMessage(MSG_SUCCESS);
                msg.obj = reqPlatform.getAdData();
                msg.sendToTarget();

                cachedAds.remove(reqPlatform);
                return;
            }
        }

        if (!NetworkUtils.isConnected(activity)) {
            Log.w("mz_mob_tag", "No network connection!");
            setCurrentRequest(request);
            postResult(new AdError2(3002, "Network disconnect"));
            return;
        }

        reportEvent("15", ourBlockId);


        // Picks the platforms which can be loaded.
        List<AdPlatform2> loadablePlatforms = new ArrayList<>();
        for (AdPlatform2 platform : platforms) {
            String info;
            if (isOverImpressionLimit(ourBlockId, platform.getConfig())) {
                info = "The impressions of platform " + platform.getName()
                        + " is upper than limit.";
            } else {
                if (isReusable(platform)) {
                    loadablePlatforms.add(platform);
                    continue;
                } else {
                    info = "The platform " + platform.getLabel()
                            + "[id=" + platform.getId() + "] is loading or loaded.";
                }
            }
            AdLog.d(TAG, info);
        }

        // When nothing can be loaded the listener gets 200201 at once.
        if (loadablePlatforms.size() <= 0) {
            AdLog.d(TAG,
                    "All AD platforms are loading or have loaded successfully.");
            postResult(new AdError2(200201, "No platform can be loaded."));
            return;
        }



        // The platform count must be set before reset(request) reads it into pendingCount.
        request.setPlatformCount(loadablePlatforms.size());
        setLoadingRequest(request);

        this.loadListener.reset(request);

        for (final AdPlatform2 p : loadablePlatforms) {
            // Platform loads run on the main thread; from other threads they are posted to the
            // main handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadPlatform(activity, request, p);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPlatform(activity, request, p);
                    }
                });
            }
        }
    }
}
