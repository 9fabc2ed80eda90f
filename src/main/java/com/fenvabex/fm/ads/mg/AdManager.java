package com.fenvabex.fm.ads.mg;

/**
 * Keeps the channel's ad settings that the game hands in.
 */
public class AdManager {

    private static AdParamInfo adParams;

    /**
     * Replaces any earlier settings; passing null puts the getter back to its not-handed-in state.
     */
    public static void setAdParams(AdParamInfo params) {
        adParams = params;
    }

    /**
     * Null until the game has handed its settings in.
     */
    public static AdParamInfo getAdParams() {
        return adParams;
    }
}
