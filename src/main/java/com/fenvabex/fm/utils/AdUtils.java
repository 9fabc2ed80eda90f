package com.fenvabex.fm.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdUtils {

    private static final String FRAME_TAG = "fenvabex_ad_view_frame";

    /**
     * The activity's frame for ads: a full-size RelativeLayout over its content, made on the first
     * call and the same on every later one.
     */
    public static ViewGroup getActivityViewFrame(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The tag marks the frame, so later calls find it instead of stacking another over the
        // content.
        ViewGroup frame = content.findViewWithTag(FRAME_TAG);
        if (frame == null) {
            frame = new RelativeLayout(activity);
            frame.setTag(FRAME_TAG);
            // Added last, so it draws above the activity's own views.
            content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return frame;
    }
}
