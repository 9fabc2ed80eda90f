/*
 * Immutable request description built only through Builder; its values are copied into final
 * fields at build, so later changes to the builder leave an existing slot unchanged.
 */
package com.meizu.ads;

/**
 * What an ad asks for: its block, the banner's refresh interval in seconds and how many ads.
 */
public class AdSlot {

    private final String blockId;
    private final int interval;
    private final int adCount;

    private AdSlot(Builder builder) {
        this.blockId = builder.blockId;
        this.interval = builder.interval;
        this.adCount = builder.adCount;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getInterval() {
        return interval;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String blockId;
        private int interval;
        /**
         * Defaults to one ad, while blockId stays null and interval stays 0 unless they are set.
         */
        private int adCount = 1;

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * Each call makes a new slot from the builder's current values, and nothing is validated.
         */
        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
