/*
 * Loads the type 4 ad config and hands the result to every queued caller. loadConfig queues the
 * callback and posts a task to a shared single-thread executor. That task waits while a load is in
 * flight, replays a stored success, or starts a new request with this object as its callback.
 * Status moves between 11 (loading), 12 (loaded) and 13 (failed), and onSuccess and onFailure wake
 * waiters through lock and drain the queue. After three failures, later loads fail at once for
 * five minutes from the third failure before a new request is allowed.
 */
package com.meizu.comm.core;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnifiedNativeAdConfigProcessor implements ConfigCallback<AdsConfigContainer> {
   /**
    * Static, so all processors share one worker thread and their tasks run one after another.
    */
   private static final ExecutorService executor = Executors.newSingleThreadExecutor();
   private volatile int failCount = 0;
   private volatile int status = 0;
   private final Object lock = new Object();
   /**
    * Stamped at the third failure and marks the start of the five-minute fast-fail window.
    */
   private long firstFailTime = 0L;
   private volatile AdsConfigContainer config;
   private String failReason;
   /**
    * Each dispatch method polls callbacks off this queue, so a callback is called at most once.
    */
   private volatile ConcurrentLinkedQueue<ConfigCallback<AdsConfigContainer>> callbacks = new ConcurrentLinkedQueue<>();

   /**
    * Polls until the queue is empty, so callbacks added while draining are served too.
    */
   private synchronized void dispatchSuccess() {
      while(!this.callbacks.isEmpty()) {
         ConfigCallback<AdsConfigContainer> callback = this.callbacks.poll();
         if (callback != null) {
            callback.onSuccess(this.config);
         }
      }

   }

   /**
    * Only the third failure stamps the time. For example, failures 1 and 2 leave firstFailTime at
    * 0, and failure 3 sets it.
    */
   private synchronized void markFailed(String reason) {
      this.status = 13;
      this.failReason = reason;
      ++this.failCount;
      if (this.failCount == 3) {
         this.firstFailTime = System.currentTimeMillis();
      }

   }

   /**
    * Wakes an executor task blocked in lock.wait while status is 11.
    */
   private void notifyWaiters() {
      synchronized(this.lock) {
         try {
            this.lock.notifyAll();
         } catch (Throwable e) {
            e.printStackTrace();
         }

      }
   }

   private synchronized void dispatchFailure(int errorCode, String errorMessage) {
      while(!this.callbacks.isEmpty()) {
         ConfigCallback<AdsConfigContainer> callback = this.callbacks.poll();
         if (callback != null) {
            callback.onFailure(errorCode, errorMessage);
         }
      }

   }

   private synchronized void resetState() {
      this.failCount = 0;
      this.failReason = "";
      this.firstFailTime = 0L;
   }

   @Override
   public void onFailure(int errorCode, String errorMessage) {
      this.notifyWaiters();
      AdLog.error("SampleAds_UnifiedNativeAdConfigProcessor", "Fail to loadAd ads config, error code is " + errorCode + ", detail message is " + errorMessage);
      this.markFailed(errorMessage);
      this.dispatchFailure(errorCode, errorMessage);
   }

   @Override
   public void onSuccess(AdsConfigContainer response) {
      // An invalid container is treated as failure 5001 and is not stored.
      if (response.isValid()) {
         AdLog.debug("SampleAds_UnifiedNativeAdConfigProcessor", "Load ads config success, go back.");
         // Stored before status becomes 12, so a task that reads 12 also finds the config.
         this.config = response;
         this.status = 12;
         this.notifyWaiters();
         this.resetState();
         this.dispatchSuccess();
      } else {
         AdLog.error("SampleAds_UnifiedNativeAdConfigProcessor", "Fail to loadAd ads config: " + "Network access successful, but data content invalid.");
         this.markFailed("Network access successful, but data content invalid.");
         this.notifyWaiters();
         this.dispatchFailure(5001, "Network access successful, but data content invalid.");
      }

   }

   /**
    * Adds the callback before posting the task, so either the task's dispatch or a pending
    * response's dispatch finds it. A null callback still starts a load.
    */
   public synchronized void loadConfig(ConfigCallback<AdsConfigContainer> callback) {
      AdLog.info("SampleAds_UnifiedNativeAdConfigProcessor", "Load config for unified native ads.");
      if (callback != null) {
         AdLog.info("SampleAds_UnifiedNativeAdConfigProcessor", "Load config for unified native ads 2.");
         this.callbacks.add(callback);
      }

      executor.execute(new Runnable() {
         @Override
         public void run() {
            synchronized(UnifiedNativeAdConfigProcessor.this.lock) {
               // Waits in 5-second slices until a response moves status away from 11.
               while(UnifiedNativeAdConfigProcessor.this.status == 11) {
                  try {
                     AdLog.info("SampleAds_UnifiedNativeAdConfigProcessor", "Blocking current thread, waiting for loading completed.");
                     UnifiedNativeAdConfigProcessor.this.lock.wait(5000L);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }

            // Replays the stored config to the queue without a new request.
            if (UnifiedNativeAdConfigProcessor.this.status == 12) {
               AdLog.debug("SampleAds_UnifiedNativeAdConfigProcessor", "Load config success, go back 2.");
               UnifiedNativeAdConfigProcessor.this.dispatchSuccess();
            } else {
               // after three failures, keep failing fast for five minutes
               if (UnifiedNativeAdConfigProcessor.this.status == 13 && UnifiedNativeAdConfigProcessor.this.failCount >= 3) {
                  // For example, with the third failure at time T, a call at T+200000 ms fails at
                  // once with the stored reason. A call at T+300001 ms resets the count and
                  // requests again.
                  long elapsed = System.currentTimeMillis() - UnifiedNativeAdConfigProcessor.this.firstFailTime;
                  if (elapsed <= 300000L) {
                     UnifiedNativeAdConfigProcessor.this.dispatchFailure(5001, UnifiedNativeAdConfigProcessor.this.failReason);
                     return;
                  }

                  UnifiedNativeAdConfigProcessor.this.resetState();
               }

               AdLog.info("SampleAds_UnifiedNativeAdConfigProcessor", "Start to loadAd network ads config.");
               // Set before the request, so tasks that run later wait behind this load.
               UnifiedNativeAdConfigProcessor.this.status = 11;
               AdLoader.getInstance().requestConfig(4, "", false, UnifiedNativeAdConfigProcessor.this);
            }

         }
      });
   }
}
