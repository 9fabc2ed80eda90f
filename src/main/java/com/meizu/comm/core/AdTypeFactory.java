/*
 * Builds ad platform objects by reflection from a map of platform names to class names. The
 * constructor drops every entry whose class cannot be loaded, has no public no-arg constructor, or
 * reports its SDK unavailable or disabled, and records the surviving names as one comma-joined
 * string. createAd finds the class under the config's platform name, adding a version suffix when
 * the version is above 1. It creates and initialises one instance and caches it per platform, app
 * key and block, or per bare name for names in singleInstancePlatforms. A static SparseArray maps
 * ad types to factories and is filled lazily by forType.
 */
package com.meizu.comm.core;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class AdTypeFactory<T extends AdPlatform> implements PlatformFactory {
   /**
    * Shared by all factories. Only type 3 is ever filled in here, with PlatformFactoryImpl's
    * instance.
    */
   private static final SparseArray<PlatformFactory> platformsByType = new SparseArray<>();
   /**
    * Names whose instances are cached under the bare name, so every block and app key gets the
    * same object. Nothing in this class adds to it.
    */
   HashSet<String> singleInstancePlatforms = new HashSet<>();
   HashMap<String, String> classNames = new HashMap<>();
   /**
    * Cache key to initialised platform. Entries are never removed.
    */
   HashMap<String, T> instances = new HashMap<>();
   private ClassLoader classLoader;
   private final String platformNames;

   /**
    * Keeps only the given platforms whose class can be loaded and is enabled, and lists them as
    * "A,B".
    */
   AdTypeFactory(Map<String, String> classNames) {
      // The entries are copied into this object's own map, so removing unavailable names below
      // leaves the caller's map untouched.
      this.classNames.putAll(classNames);
      this.classLoader = this.getClass().getClassLoader();
      StringBuilder stringBuilder = new StringBuilder();
      Iterator<Map.Entry<String, String>> iterator = this.classNames.entrySet().iterator();

      while(iterator.hasNext()) {
         String name = iterator.next().getKey();
         // Removing through the iterator lets the map shrink during the loop.
         if (!this.isPlatformAvailable(name)) {
            iterator.remove();
         } else {
            stringBuilder.append(name);
            stringBuilder.append(",");
         }
      }

      // Drops the trailing comma. For example, kept names A and B give "A,B," cut to "A,B", in map
      // iteration order. With no kept names the string stays empty.
      int length = stringBuilder.length();
      if (length > 0) {
         stringBuilder.setLength(length - 1);
      }

      this.platformNames = stringBuilder.toString();
   }

   public static PlatformFactory forType(int type) {
      PlatformFactory factory = platformsByType.get(type);
      // Any other type that has not been registered returns null.
      if (factory == null && type == 3) {
         factory = PlatformFactoryImpl.getInstance();
         platformsByType.put(type, factory);
      }

      return factory;
   }

   /**
    * True only when the class loads, its public no-arg constructor runs, and the instance is an
    * AdPlatform that reports its SDK as available and enabled. Any Throwable counts as
    * unavailable, and the probe instance is thrown away.
    */
   private boolean isPlatformAvailable(String platformName) {
      if (this.classNames.containsKey(platformName)) {
         try {
            Class<?> cls = this.classLoader.loadClass(this.classNames.get(platformName));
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

   @Override
   public T createAd(PlatformConfig config) {
      String platformName = config.getPlatformName();
      String appKey = config.getAppKey();
      String blockId = config.getBlockId();
      int version = config.getVersion();
      if (!TextUtils.isEmpty(platformName)) {
         String name = new PlatformName(platformName).getName();

         // The cache key uses the raw platform name, while the class lookup below uses the name
         // parsed by PlatformName.
         String cacheKey = AdKeyBuilder.buildKey(platformName, appKey, blockId);
         // these platforms share a single instance
         if (this.singleInstancePlatforms.contains(name)) {
            cacheKey = name;
         }

         if (this.instances.containsKey(cacheKey)) {
            return this.instances.get(cacheKey);
         } else {
            // Version 2 of name X is looked up as "X_V2". Version 1 or below uses X unchanged.
            String entryName = name;
            if (version > 1) {
               entryName = name + "_V" + version;
            }

            String className = this.classNames.get(entryName);
            if (className != null && !TextUtils.isEmpty(className)) {
               try {
                  Class<?> cls = this.classLoader.loadClass(className);
                  if (cls != null) {
                     // The three caught exceptions and an unavailable or disabled platform all end
                     // in null with nothing cached, so the next call tries again.
                     Object platform = cls.newInstance();
                     if (platform instanceof AdPlatform) {
                        AdPlatform bp = (AdPlatform)platform;
                        if (bp.isSdkAvailable() && bp.isEnabled()) {
                           bp.init(config);
                           this.instances.put(cacheKey, (T) bp);
                           return (T)bp;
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

   public String getPlatformNames() {
      return this.platformNames;
   }
}
