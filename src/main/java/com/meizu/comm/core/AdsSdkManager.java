/*
 * Holds process-wide SDK state in static fields: the application context, the app key, and a
 * session token with its start time. init stores these, initialises helper components and starts a
 * session. The token hashes the device id together with the start time, so appContext must be set
 * before startSession runs.
 */
package com.meizu.comm.core;

import android.content.Context;

import java.util.regex.Pattern;

public class AdsSdkManager {
   public static Context appContext;
   public static String appKey;
   public static String sessionToken = "";
   public static long sessionStartTime = 0L;
   private static final Pattern validIdPattern = Pattern.compile("^[A-Za-z0-9]{20}$");

   static void startSession() {
      markStartTime();
      refreshToken();
   }

   public static void init(Context context, String key) {
      appKey = key;
      appContext = context.getApplicationContext();
      AppContextHolder.init(appContext);
      ComponentInitializer.init(context);
      startSession();
   }

   public static boolean isValidId(String id) {
      // Accepts exactly 20 ASCII letters or digits. Longer strings are rejected before matching,
      // and a null id throws on length().
      return id.length() <= 20 ? validIdPattern.matcher(id).find() : false;
   }

   public static void reset() {
      sessionStartTime = 0L;
      sessionToken = "";
   }

   private static void refreshToken() {
      sessionToken = HashUtil.hash(DeviceInfoProvider.getInstance().getDeviceId(appContext) + sessionStartTime);
   }

   private static void markStartTime() {
      sessionStartTime = System.currentTimeMillis();
   }
}
