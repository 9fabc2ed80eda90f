/*
 * Singleton that loads the type 3 ad config and reports it to each caller. Each loadConfig call
 * posts a task to a shared single-thread executor. If a valid config is already held it is
 * returned at once. Otherwise the task issues a request and blocks on a fresh one-count latch for
 * up to 15 seconds. onSuccess and onFailure set the state (12 loaded, 13 failed) and release the
 * latch, and a task that still sees 11 after the wait reports timeout 5004.
 */
package com.meizu.comm.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VideoAdConfigProcessor implements ConfigCallback<AdsConfigContainer> {
   private static final ExecutorService executor = Executors.newSingleThreadExecutor();
   private volatile int state = 0;
   /**
    * Replaced for each new request. The response methods count it down while synchronized on this
    * object.
    */
   private CountDownLatch configLatch;
   private AdsConfigContainer config;
   private int errorCode;
   private String errorMessage;

   private VideoAdConfigProcessor() {
   }

   public static VideoAdConfigProcessor getInstance() {
      // Holder is initialised once by the JVM on first use, which creates the single instance.
      return Holder.INSTANCE;
   }

   @Override
   public void onFailure(int errorCode, String errorMessage) {
      AdLog.error("SampleAds_VideoAdProcessor", "Fail to loadAd ads config: ErrorCode=" + errorCode + ", ErrorMessage=" + errorMessage);
      // Written before state becomes 13, so a task that reads 13 sees this code and message.
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
      synchronized(this) {
         this.state = 13;
         if (this.configLatch != null) {
            this.configLatch.countDown();
         }

      }
   }

   @Override
   public void onSuccess(AdsConfigContainer response) {
      if (response.isValid()) {
         AdLog.info("SampleAds_VideoAdProcessor", "Load ads config successfully.");
         this.config = response;
         this.state = 12;
         synchronized(this) {
            if (this.configLatch != null) {
               this.configLatch.countDown();
            }
         }
      } else {
         // An invalid container is reported as failure 5001 and is not stored.
         this.onFailure(5001, "Network access successful, but data content invalid.");
      }

   }

   public synchronized void loadConfig(ConfigCallback<AdsConfigContainer> callback) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            AdLog.info("SampleAds_VideoAdProcessor", "[type=3] Start a new loadAd config process...");
            // Only a stored success skips the request. A failure leaves state at 13, so the next
            // call retries.
            if (VideoAdConfigProcessor.this.state != 12 || VideoAdConfigProcessor.this.config == null) {
               VideoAdConfigProcessor.this.state = 11;
               // A new latch is created before the request is sent, so even a fast response finds
               // it to count down.
               VideoAdConfigProcessor.this.configLatch = new CountDownLatch(1);
               AdLoader.getInstance().requestConfig(3, "", false, VideoAdConfigProcessor.this);
               long start = System.currentTimeMillis();

               try {
                  // Returns when a response counts down or after 15 seconds, whichever comes
                  // first. For example, a reply after 3 s logs about 3000 ms.
                  VideoAdConfigProcessor.this.configLatch.await(15L, TimeUnit.SECONDS);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               AdLog.info("加载视频配置等待时间: " + (System.currentTimeMillis() - start) + " ms.");
               if (VideoAdConfigProcessor.this.state == 12) {
                  // A null callback still starts and waits for the load but receives nothing.
                  if (callback == null) {
                     return;
                  }

                  callback.onSuccess(VideoAdConfigProcessor.this.config);
               } else if (VideoAdConfigProcessor.this.state == 13) {
                  if (callback == null) {
                     return;
                  }

                  callback.onFailure(VideoAdConfigProcessor.this.errorCode, VideoAdConfigProcessor.this.errorMessage);
               } else if (VideoAdConfigProcessor.this.state == 11) {
                  // the latch timed out before any callback arrived
                  if (callback == null) {
                     return;
                  }

                  callback.onFailure(5004, "Load config timeout.");
               }

            } else {
               if (callback == null) {
                  return;
               }

               callback.onSuccess(VideoAdConfigProcessor.this.config);
            }
         }
      });
   }

   static final class Holder {
      private static final VideoAdConfigProcessor INSTANCE = new VideoAdConfigProcessor();
   }
}
