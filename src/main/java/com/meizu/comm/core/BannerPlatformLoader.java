/*
 * Lazily created singleton that creates banner platform objects by reflection. The constructor
 * registers four platform names with their class names and keeps only those whose class loads and
 * whose probe instance reports its SDK as available and enabled. The kept names are joined with
 * commas. createPlatform returns a fresh, initialised BannerPlatform on each call, with no
 * caching. When creation fails for a name, that name is removed, so later calls for it return null
 * at once.
 */
package com.meizu.comm.core;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BannerPlatformLoader {
   private static final String TAG;
   private static BannerPlatformLoader instance;
   /**
    * Name to class name. It shrinks in the constructor and again whenever createPlatform fails for
    * a name.
    */
   private Map<String, String> platformClasses = new ConcurrentHashMap<>();
   private ClassLoader classLoader;
   private final String availablePlatforms;

   private BannerPlatformLoader() {
      this.platformClasses.put("GDT", GdtBannerPlatform.class.getName());
      this.platformClasses.put("Baidu", BaiduBannerPlatform.class.getName());
      this.platformClasses.put("Toutiao", ToutiaoBannerPlatform.class.getName());
      this.platformClasses.put("Mintegral", MintegralBannerPlatform.class.getName());
      this.classLoader = this.getClass().getClassLoader();
      StringBuilder stringBuilder = new StringBuilder();
      Iterator<Map.Entry<String, String>> iterator = this.platformClasses.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, String> entry = iterator.next();
         String name = entry.getKey();
         String clazz = entry.getValue();
         if (StringUtils.isEmpty(clazz) || !this.isAvailable(clazz)) {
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

   public static BannerPlatformLoader getInstance() {
      if (instance == null) {
         instance = new BannerPlatformLoader();
      }

      return instance;
   }

   /**
    * Any Throwable, including a ClassCastException when the instance is not a BannerPlatform,
    * makes the class count as unavailable.
    */
   private boolean isAvailable(String className) {
      try {
         Class<?> cls = this.classLoader.loadClass(className);
         if (cls == null) {
            return false;
         }

         Constructor<?> constructor = cls.getConstructor();
         constructor.setAccessible(true);
         BannerPlatform bp = (BannerPlatform)constructor.newInstance();
         if (bp.isSdkAvailable() && bp.isEnabled()) {
            return true;
         }
      } catch (Throwable e) {
      }

      return false;
   }

   private void removePlatform(String name) {
      this.platformClasses.remove(name);
   }

   public BannerPlatform createPlatform(PlatformConfig config) {
      String platformName = config.getPlatformName();
      String appKey = config.getAppKey();
      String unitId = config.getUnitId();
      String blockId = config.getBlockId();
      // Fixed at 0 and used only in the debug log.
      int adType = 0;
      AdLog.debug(TAG, String.format("%s, %s, %s, %s, %d", platformName, appKey, unitId, blockId, adType));
      // The lookup uses the raw config name, with no parsing or version suffix.
      String className = this.platformClasses.get(platformName);
      if (className != null && !TextUtils.isEmpty(className)) {
         try {
            Class<?> cls = this.classLoader.loadClass(className);
            if (cls != null) {
               Object bp = cls.newInstance();
               if (bp instanceof BannerPlatform) {
                  BannerPlatform banner = (BannerPlatform)bp;
                  // An instance that is a BannerPlatform but unavailable or disabled also falls
                  // through to the removal below.
                  if (banner.isSdkAvailable() && banner.isEnabled()) {
                     banner.init(config);
                     return banner;
                  }
               } else {
                  AdLog.error(TAG, "Cannot convert type BaseBannerPlatform or SDK include error");
               }
            }
         } catch (Exception e) {
            AdLog.error(TAG, e.getClass().getSimpleName());
         }

         // a platform that could not be created is dropped from the map
         this.removePlatform(platformName);
         // availablePlatforms is not rebuilt, so it can still list a name removed here.
         return null;
      } else {
         return null;
      }
   }

   public String getAvailablePlatforms() {
      return this.availablePlatforms;
   }

   static {
      TAG = "SampleAds_" + BannerPlatformLoader.class.getSimpleName();
   }
}
