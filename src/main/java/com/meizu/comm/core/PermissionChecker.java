/*
 * Checks single permissions for the app or its IPC caller, and for two runtime permissions,
 * reading phone state and writing external storage, asks an activity to request the ones missing.
 * Each check compares against PERMISSION_GRANTED, so any other result counts as missing.
 */
package com.meizu.comm.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionChecker {

    private static final String TAG = "MeiZuAds_PermissionChecker";

    private PermissionChecker() {
    }

    private static boolean has(Context context, String permission) {
        // checkCallingOrSelfPermission grants when either the calling process of an IPC or this
        // app holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasInternetPermission(Context context) {
        return has(context, Manifest.permission.INTERNET);
    }

    public static boolean hasNetworkStatePermission(Context context) {
        return has(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return has(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasStoragePermission(Context context) {
        return has(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks the user for the runtime permissions still missing; only an activity can ask, so with
     * any other context they are only logged.
     */
    public static void ensurePermissions(Context context) {
        List<String> missing = new ArrayList<>();
        if (!hasPhoneStatePermission(context)) {
            missing.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!hasStoragePermission(context)) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // When both are granted, nothing is requested or logged.
        if (missing.isEmpty()) {
            return;
        }
        // requestPermissions belongs to Activity; the answer arrives in the activity's
        // onRequestPermissionsResult with request code 0.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0);
        } else {
            AdLog.warn(TAG, "Missing runtime permissions: " + missing);
        }
    }
}
