/*
 * Holds one block's id, rate, version, validity flag and two platform lists; the lists are set
 * after construction. getPriorPlatforms and getPlatformConfigs return the same prior list, and
 * getGeneralPlatforms and getFallbackConfigs the same general list. getOrderedPlatforms merges
 * both into a new list in trial order.
 */
package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One ad block: its prior platforms (positive priority, also its primary configs) and its general
 * ones (also its fallback configs).
 */
public class BlockConfig {

    private final String blockId;
    private final float rate;
    private final int version;
    /**
     * Starts true; only setValid changes it, and in this class only toString reads it.
     */
    private boolean valid = true;
    /**
     * Both lists stay null until their setters run, so their getters can return null.
     * getOrderedPlatforms treats null as empty.
     */
    private List<PlatformConfig> priorPlatforms;
    private List<PlatformConfig> generalPlatforms;

    public BlockConfig(String blockId, float rate, int version) {
        this.blockId = blockId;
        this.rate = rate;
        this.version = version;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setPriorPlatforms(List<PlatformConfig> platforms) {
        this.priorPlatforms = platforms;
    }

    public void setGeneralPlatforms(List<PlatformConfig> platforms) {
        this.generalPlatforms = platforms;
    }

    public List<PlatformConfig> getPriorPlatforms() {
        return priorPlatforms;
    }

    public List<PlatformConfig> getPlatformConfigs() {
        return priorPlatforms;
    }

    public List<PlatformConfig> getGeneralPlatforms() {
        return generalPlatforms;
    }

    public List<PlatformConfig> getFallbackConfigs() {
        return generalPlatforms;
    }

    /**
     * The prior platforms by priority, then the general ones in their order.
     */
    public List<PlatformConfig> getOrderedPlatforms() {
        // A new list, so sorting never reorders priorPlatforms itself, and the caller may change
        // the result freely.
        List<PlatformConfig> platforms = new ArrayList<>();
        if (priorPlatforms != null) {
            platforms.addAll(priorPlatforms);
            // The sort runs before the general entries are added, so only prior entries are
            // ordered by PriorityComparator. Collections.sort is stable, so ties keep their list
            // order. Example: prior [B, A] with A ranked first and general [C] gives [A, B, C].
            Collections.sort(platforms, new PriorityComparator());
        }
        if (generalPlatforms != null) {
            platforms.addAll(generalPlatforms);
        }
        return platforms;
    }

    @Override
    public String toString() {
        return "BlockConfig{blockId=" + blockId + ", rate=" + rate + ", version=" + version
                + ", valid=" + valid + ", prior=" + priorPlatforms + ", general=" + generalPlatforms + "}";
    }
}
