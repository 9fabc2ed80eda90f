package com.fenvabex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    /**
     * The application's &lt;meta-data&gt; value of this name as a string (a number too), or "" when
     * there is none. The application is the running process's own, so no context is needed.
     */
    public static String getValueCaseToString(String name) {
        try {
            // Reflection reaches the process's Application without a caller context; any failure
            // here lands in the catch and gives "".
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // String.valueOf turns numeric or boolean meta-data into text, e.g. 123 gives "123".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
