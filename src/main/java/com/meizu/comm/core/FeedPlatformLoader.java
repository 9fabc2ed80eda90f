package com.meizu.comm.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Feed platforms, cached per platform, app key and block.
 */
public class FeedPlatformLoader {
   private static volatile FeedPlatformLoader instance;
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
    * Availability here only checks that the class loads. The SDK and enabled state are checked
    * later, in createPlatform.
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
      config.getUnitId();
      String blockId = config.getBlockId();
      int adType = config.getVersion();
      if (!TextUtils.isEmpty(platformName)) {
         PlatformName platformName1 = new PlatformName(platformName);
         String name = platformName1.getName();
         // Example: "Baidu" at version 3 becomes "Baidu_V3". No such key is registered here, so
         // that call returns null.
         String className = name;
         if (adType > 1) {
            className = name + "_V" + adType;
         }

         String key = AdKeyBuilder.buildKey(platformName, appKey, blockId);
         if (this.platformCache.containsKey(key)) {
            return this.platformCache.get(key);
         } else if (!this.platformClasses.containsKey(className)) {
            return null;
         } else {
            String clazz = this.platformClasses.get(className);

            try {
               Class<?> cls = this.classLoader.loadClass(clazz);
               if (cls != null) {
                  Object platform = cls.newInstance();
                  if (platform instanceof AdPlatform3) {
                     AdPlatform3 native3 = (AdPlatform3)platform;
                     if (native3.isSdkAvailable() && native3.isEnabled()) {
                        native3.init(config);
                        // Cached only after the SDK and enabled checks pass.
                        this.platformCache.put(key, native3);
                        return native3;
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
