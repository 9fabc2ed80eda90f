/*
 * Holds one platform's settings within a block. The constructors fix the type, app key, unit id,
 * priority, timeout and show limit, while id, platform name and extra are set afterwards through
 * setters. Several getters return the same field under other names, so callers using different
 * names all read one value.
 */
package com.meizu.comm.core;

/**
 * One platform of a block. Several getters read one value: the platform name (getName,
 * getPlatformName, getPlatform, getPlatformId), the app key (getAppId), the network's unit id
 * (getThirdBlockId, getBlockId, getSlotId, getAdId), the extra (getAppSecret), the type
 * (getVersion), the show limit (getMaxImpressions) and whether it is prior (isPriority).
 */
public class PlatformConfig {

    private String id;
    private String platformName;
    /**
     * type is read back only through getVersion.
     */
    private final int type;
    private final String appKey;
    private final String unitId;
    private final int priority;
    /**
     * The only constructor field left at 0 by the six-argument constructor.
     */
    private int weight;
    private final int timeout;
    private final int limit;
    private String extra;
    private String ourBlockId;

    /**
     * Leaves weight at 0 and id, platformName and extra at null until their setters run.
     */
    public PlatformConfig(int type, String appKey, String unitId, int priority, int timeout, int limit) {
        this.type = type;
        this.appKey = appKey;
        this.unitId = unitId;
        this.priority = priority;
        this.timeout = timeout;
        this.limit = limit;
    }

    /**
     * Runs the six-argument constructor first, then adds weight; for example, weight 5 makes
     * getWeight() return 5.
     */
    public PlatformConfig(int type, String appKey, String unitId, int priority, int weight, int timeout, int limit) {
        this(type, appKey, unitId, priority, timeout, limit);
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getName() {
        return platformName;
    }

    public String getPlatform() {
        return platformName;
    }

    public String getPlatformId() {
        return platformName;
    }

    public int getVersion() {
        return type;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appKey;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getThirdBlockId() {
        return unitId;
    }

    public String getBlockId() {
        return unitId;
    }

    public String getSlotId() {
        return unitId;
    }

    public String getAdId() {
        return unitId;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * A positive priority makes the platform prior; its shows are counted apart.
     */
    public boolean isCumulative() {
        // Zero and negative priorities both give false; for example, priority 1 gives true and 0
        // gives false.
        return priority > 0;
    }

    public boolean isPriority() {
        // Same result as isCumulative.
        return isCumulative();
    }

    public int getWeight() {
        return weight;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getShowLimit() {
        return limit;
    }

    public int getMaxImpressions() {
        return limit;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns extra, so it is null until setExtra is called.
     */
    public String getAppSecret() {
        return extra;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }

    @Override
    public String toString() {
        // Prints id, name, unitId, priority and weight only; app key and extra are left out.
        return "PlatformConfig{id=" + id + ", name=" + platformName + ", unitId=" + unitId
                + ", priority=" + priority + ", weight=" + weight + "}";
    }
}
