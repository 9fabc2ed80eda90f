/*
 * Double-checked singleton that creates and caches interstitial and native ad adapters by
 * reflection. The constructor registers ten names, two of which are also marked single-instance.
 * It keeps only those whose class loads and whose probe instance is an AdPlatform reporting its
 * SDK as available and enabled, and joins the kept names with commas. createPlatform parses the
 * platform name and looks up its class with no version suffix. It caches the initialised
 * BaseAdAdapter under a key of raw name, app key and block id, or under the bare name for
 * single-instance platforms. Nothing is evicted from the cache.
 */
package com.meizu.comm.core;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class NativePlatformLoader {
   private static final String TAG;
   private static volatile NativePlatformLoader instance;
   /**
    * Cache key to initialised adapter, filled only by createPlatform.
    */
   private HashMap<String, BaseAdAdapter> platformCache = new HashMap<>();
   /**
    * Names whose adapter is shared by every block and app key. A later block for such a name gets
    * the first adapter, which was initialised with the first config.
    */
   private HashSet<String> singleInstanceNames = new HashSet<>();
   private HashMap<String, String> platformClasses;
   private ClassLoader classLoader;
   private final String availablePlatforms;

   private NativePlatformLoader() {
      this.singleInstanceNames.add("Oneway");
      this.singleInstanceNames.add("Uniplay");
      this.platformClasses = new HashMap<>();
      this.platformClasses.put("GDT", GdtInterstitial.class.getName());
      this.platformClasses.put("Toutiao", ToutiaoNativePlatform.class.getName());
      this.platformClasses.put("Toutiao_YS", ToutiaoYsNativePlatform.class.getName());
      this.platformClasses.put("Toutiao_CY", ToutiaoCyNativePlatform.class.getName());
      this.platformClasses.put("Uniplay", UniplayNativePlatform.class.getName());
      this.platformClasses.put("Mintegral", MintegralInterstitial.class.getName());
      this.platformClasses.put("Mintegral_CY", MintegralVideoInterstitial.class.getName());
      this.platformClasses.put("Oneway", OneWayInterstitialAdapter.class.getName());
      this.platformClasses.put("Baidu", BaiduInterstitial.class.getName());
      this.platformClasses.put("Sigmob", SigmobInterstitialAdapter.class.getName());
      this.classLoader = this.getClass().getClassLoader();
      StringBuilder stringBuilder = new StringBuilder();
      Iterator<Map.Entry<String, String>> iterator = this.platformClasses.entrySet().iterator();

      while(iterator.hasNext()) {
         String name = iterator.next().getKey();
         if (!this.isAvailable(name)) {
            iterator.remove();
         } else {
            stringBuilder.append(name);
            stringBuilder.append(",");
         }
      }

      int length = stringBuilder.length();
      if (length > 0) {
         stringBuilder.setLength(length - 1);
      }

      this.availablePlatforms = stringBuilder.toString();
   }

   public static NativePlatformLoader getInstance() {
      if (instance == null) {
         synchronized(NativePlatformLoader.class) {
            if (instance == null) {
               instance = new NativePlatformLoader();
            }
         }
      }

      return instance;
   }

   /**
    * The probe checks for AdPlatform, while createPlatform further requires a BaseAdAdapter. Any
    * Throwable during the probe counts as unavailable.
    */
   private boolean isAvailable(String platformName) {
      if (this.platformClasses.containsKey(platformName)) {
         try {
            Class<?> cls = this.classLoader.loadClass(this.platformClasses.get(platformName));
            if (cls == null) {
               return false;
            }

            Constructor<?> constructor = cls.getConstructor();
            constructor.setAccessible(true);
            Object platform = constructor.newInstance();
            if (platform instanceof AdPlatform) {
               AdPlatform bp = (AdPlatform)platform;
               if (bp.isSdkAvailable() && bp.isEnabled()) {
                  return true;
               }
            }
         } catch (Throwable e) {
         }
      }

      return false;
   }

   public BaseAdAdapter createPlatform(PlatformConfig config) {
      String platformName = config.getPlatformName();
      String appKey = config.getAppKey();
      String blockId = config.getBlockId();
      if (!TextUtils.isEmpty(platformName)) {
         String name = new PlatformName(platformName).getName();

         // For example, the same platform with a different block id gives a new key and a new
         // adapter. For a single-instance name, the key collapses to that name.
         String cacheKey = AdKeyBuilder.buildKey(platformName, appKey, blockId);
         if (this.singleInstanceNames.contains(name)) {
            // Logged on every call for these names, cache hits included.
            AdLog.info(TAG, "该平台不能创建多实例：" + platformName);
            cacheKey = name;
         }

         if (this.platformCache.containsKey(cacheKey)) {
            return this.platformCache.get(cacheKey);
         } else {
            // The class lookup uses the parsed name, and the cache key uses the raw one.
            String className = this.platformClasses.get(name);
            if (className != null && !TextUtils.isEmpty(className)) {
               try {
                  Class<?> cls = this.classLoader.loadClass(className);
                  if (cls != null) {
                     Object platform = cls.newInstance();
                     if (platform instanceof BaseAdAdapter) {
                        BaseAdAdapter interstitial = (BaseAdAdapter)platform;
                        // A platform that is unavailable or disabled is not cached, so each later
                        // call creates and checks it again.
                        if (interstitial.isSdkAvailable() && interstitial.isEnabled()) {
                           interstitial.init(config);
                           this.platformCache.put(cacheKey, interstitial);
                           return interstitial;
                        }
                     }
                  }
               } catch (ClassNotFoundException e) {
               } catch (IllegalAccessException e) {
               } catch (InstantiationException e) {
               }

               return null;
            } else {
               return null;
            }
         }
      } else {
         return null;
      }
   }

   public String getAvailablePlatforms() {
      return this.availablePlatforms;
   }

   static {
      TAG = "SampleAds_" + NativePlatformLoader.class.getSimpleName();
   }
}
