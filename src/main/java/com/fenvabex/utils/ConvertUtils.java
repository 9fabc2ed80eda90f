package com.fenvabex.utils;

import android.content.res.Resources;

public class ConvertUtils {

    /**
     * Device-independent pixels to pixels at the screen's density, rounded.
     */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds halves up: 10dp at density 2.75 gives 28px.
        return (int) (dp * density + 0.5f);
    }
}
