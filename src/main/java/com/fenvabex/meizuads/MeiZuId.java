/*
 * Reads the Meizu app ID and each ad slot ID once, when the class loads, looking each one up by
 * key through MetaDataUtils; the ad classes pass them to the SDK.
 */
package com.fenvabex.meizuads;

import com.fenvabex.utils.MetaDataUtils;

public class MeiZuId {

    public static final String MEIZU_APP_ID = MetaDataUtils.getValueCaseToString("MEIZU_APP_ID");

    public static final String MEIZU_SPLASH_ID = MetaDataUtils.getValueCaseToString("MEIZU_SPLASH_ID");

    public static final String MEIZU_INTERSTITIAL_ID = MetaDataUtils.getValueCaseToString("MEIZU_INTERSTITIAL_ID");

    public static final String MEIZU_BANNER_ID = MetaDataUtils.getValueCaseToString("MEIZU_BANNER_ID");

    public static final String MEIZU_REWARDED_VIDEO_ID = MetaDataUtils.getValueCaseToString("MEIZU_REWARDED_VIDEO_ID");
}
