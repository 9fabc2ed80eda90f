/*
 * Immutable holder for the ad settings the game hands to AdManager: one ChannelManageInfo whose
 * two intervals are fixed at construction.
 */
package com.fenvabex.fm.ads.mg;

public class AdParamInfo {

    /**
     * May be null; getChannelManageInfo returns whatever was passed in, unchecked.
     */
    private final ChannelManageInfo channelManageInfo;

    public AdParamInfo(ChannelManageInfo channelManageInfo) {
        this.channelManageInfo = channelManageInfo;
    }

    public ChannelManageInfo getChannelManageInfo() {
        return channelManageInfo;
    }

    /**
     * The channel's intervals, in seconds.
     */
    public static class ChannelManageInfo {
        private final int banRefreshInterval;
        private final int interNatiInterval;

        /**
         * Both values are stored as given with no range check, so zero or negative intervals pass
         * through.
         */
        public ChannelManageInfo(int banRefreshInterval, int interNatiInterval) {
            this.banRefreshInterval = banRefreshInterval;
            this.interNatiInterval = interNatiInterval;
        }

        public int getBanRefreshInterval() {
            return banRefreshInterval;
        }

        public int getInterNatiInterval() {
            return interNatiInterval;
        }
    }
}
