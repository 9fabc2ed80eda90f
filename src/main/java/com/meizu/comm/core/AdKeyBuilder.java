/*
 * Joins platform id, trimmed app key and trimmed third-party block id with colons, using "-" for
 * an empty part and "" when the platform id is empty; for example, ("2", " k ", "b") gives
 * "2:k:b".
 */
package com.meizu.comm.core;

public final class AdKeyBuilder {

    public static String buildKey(String platformId, String appKey, String thirdBlockId) {
        if (StringUtils.isEmpty(platformId)) {
            return "";
        }
        return platformId + ":" + (StringUtils.isEmpty(appKey) ? "-" : appKey.trim()) + ":" + (StringUtils.isEmpty(thirdBlockId) ? "-" : thirdBlockId.trim());
    }
}
