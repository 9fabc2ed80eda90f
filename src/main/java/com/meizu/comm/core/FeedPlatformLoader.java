/*
 * Double-checked singleton that creates and caches feed platform objects by reflection. The
 * constructor registers four names and drops only those whose class fails to load. It builds no
 * probe instance, so SDK availability and enabled state are checked only in createPlatform.
 * createPlatform parses the name and adds a version suffix above version 1. It caches each
 * initialised platform under a key of raw name, app key and block id, so a repeat call returns the
 * same object.
 */
package com.meizu.comm.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedPlatformLoader {
   /**
    * volatile makes another thread that reads a non-null value see a fully constructed loader
    * under double-checked locking.
    */
   private static volatile FeedPlatformLoader instance;
   /**
    * Cache key to initialised platform. Entries are never evicted.
    */
   private HashMap<String, AdPlatform3> platformCache = new HashMap<>();
   private HashMap<String, String> platformClasses;
   private ClassLoader classLoader;
   private final String availablePlatforms;

   private FeedPlatformLoader() {
      this.platformClasses = new HashMap<>();
      this.platformClasses.put("GDT", GdtFeedPlatform.class.getName());
      this.platformClasses.put("Toutiao", ToutiaoFeedPlatform.class.getName());
      this.platformClasses.put("Baidu", BaiduFeedPlatform.class.getName());
      this.platformClasses.put("Sigmob", SigmobFeedPlatform.class.getName());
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

   public static FeedPlatformLoader getInstance() {
      if (instance == null) {
         synchronized(FeedPlatformLoader.class) {
            if (instance == null) {
               instance = new FeedPlatformLoader();
            }
         }
      }

      return instance;
   }

   /**
    * Only class loading is tested here. Any Throwable while loading counts as unavailable.
    */
   private boolean isAvailable(String platformName) {
      if (this.platformClasses.containsKey(platformName)) {
         try {
            Class<?> cls = this.classLoader.loadClass(this.platformClasses.get(platformName));
            if (cls != null) {
               return true;
            }
         } catch (Throwable e) {
         }
      }

      return false;
   }

   public AdPlatform3 createPlatform(PlatformConfig config) {
      String platformName = config.getPlatformName();
      String appKey = config.getAppKey();
      String blockId = config.getBlockId();
      int version = config.getVersion();
      if (!TextUtils.isEmpty(platformName)) {
         String name = new PlatformName(platformName).getName();
         String entryName = name;
         // For example, name X at version 2 becomes "X_V2". No name registered in the constructor
         // has a "_V" suffix, so any version above 1 finds no entry below.
         if (version > 1) {
            entryName = name + "_V" + version;
         }

         // The key uses the raw platform name, unlike the class lookup, which uses the parsed
         // name.
         String key = AdKeyBuilder.buildKey(platformName, appKey, blockId);
         if (this.platformCache.containsKey(key)) {
            return this.platformCache.get(key);
         } else if (!this.platformClasses.containsKey(entryName)) {
            return null;
         } else {
            try {
               Class<?> cls = this.classLoader.loadClass(this.platformClasses.get(entryName));
               if (cls != null) {
                  Object platform = cls.newInstance();
                  if (platform instanceof AdPlatform3) {
                     AdPlatform3 feedPlatform = (AdPlatform3)platform;
                     // An unavailable or disabled platform is not cached, so each later call
                     // creates it again. The three caught exceptions also end in null.
                     if (feedPlatform.isSdkAvailable() && feedPlatform.isEnabled()) {
                        feedPlatform.init(config);
                        this.platformCache.put(key, feedPlatform);
                        return feedPlatform;
                     }
                  }
               }
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }

            return null;
         }
      } else {
         return null;
      }
   }

   public String getAvailablePlatforms() {
      return this.availablePlatforms;
   }
}
