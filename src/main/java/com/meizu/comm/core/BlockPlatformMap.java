/*
 * Builds, from a config container, an index from each block ID to the ad platform instances it may
 * use, creating each platform once per config ID and sharing that one instance among every block
 * that names the ID. The constructor walks each block's primary configs and then its fallback
 * configs. A known ID reuses the stored instance. A new ID goes through PlatformFactory2 and is
 * kept only if the result is non-null and available; otherwise the ID is recorded for that block
 * in unusableIds. getPlatforms then turns a block's ID set into the stored instances.
 */
package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This map records the platforms in each ad block.
 */
public class BlockPlatformMap {
    /**
     * Platform of appBlockId.
     */
    private Map<String, Set<String>> blockToPlatformIds;

    /**
     * Maps a block ID to the config IDs whose platform came back null or unavailable; only the
     * constructor writes it, and getPlatforms never consults it.
     */
    private Map<String, Set<String>> unusableIds;

    /**
     * Platform object map by createId.
     */
    private Map<String, AdPlatform2> platformById;

    /**
     * Initialize this block-platform map.
     * @param configContainer bock config container.
     */
    BlockPlatformMap(AdsConfigContainer configContainer) {
        blockToPlatformIds = new HashMap<>(4);
        platformById = new HashMap<>(4);
        unusableIds = new HashMap<>();

        for (BlockConfig appBlock : configContainer.getBlocks()) {
            Set<String> pIds = new HashSet<>();
            // Every block gets an entry, even with no configs, so getPlatforms finds an empty set
            // for it and returns an empty list.
            blockToPlatformIds.put(appBlock.getBlockId(), pIds);
            List<PlatformConfig> list = appBlock.getPlatformConfigs();
            if (list != null && list.size() > 0) {
                for (PlatformConfig config : list) {
                    AdPlatform2 platform;
                    // An ID created for an earlier entry is reused, flagged primary and added to
                    // this block's pIds.
                    if (platformById.containsKey(config.getId())) {
                        platform = platformById.get(config.getId());
                        if (platform != null) {
                            platform.setPrimary(true);
                            pIds.add(config.getId());
                        }
                    } else {
                        platform = PlatformFactory2.getInstance().create(config);
                        // A null or unavailable platform is not stored, so a later block naming
                        // the same ID calls the factory again instead of reusing a failure.
                        if (platform != null && platform.isAvailable()) {
                            platform.setPrimary(true);
                            platformById.put(config.getId(), platform);
                            pIds.add(config.getId());
                        } else {
                            Set<String> unusableIdSet = unusableIds.get(appBlock.getBlockId());
                            if (unusableIdSet == null) {
                                unusableIdSet = new HashSet<>();
                                unusableIds.put(appBlock.getBlockId(), unusableIdSet);
                            }

                            unusableIdSet.add(config.getId());
                        }
                    }
                }
            }

            // Fallbacks run after primaries, so an ID listed as both in one block ends up as one
            // instance flagged both primary and fallback, held once in the set.
            List<PlatformConfig> fallbackList = appBlock.getFallbackConfigs();
            if (fallbackList != null && fallbackList.size() > 0) {
                for (PlatformConfig config : fallbackList) {
                    AdPlatform2 platform;
                    // A platform already built as primary or fallback is flagged fallback too and
                    // added to this block's pIds.
                    if (platformById.containsKey(config.getId())) {
                        platform = platformById.get(config.getId());
                        if (platform != null) {
                            platform.setFallback(true);
                            pIds.add(config.getId());
                        }
                    } else {
                        platform = PlatformFactory2.getInstance().create(config);
                        if (platform != null && platform.isAvailable()) {
                            platform.setFallback(true);
                            platformById.put(config.getId(), platform);
                            pIds.add(config.getId());
                        } else {
                            Set<String> unusableIdSet = unusableIds.get(appBlock.getBlockId());
                            if (unusableIdSet == null) {
                                unusableIdSet = new HashSet<>();
                                unusableIds.put(appBlock.getBlockId(), unusableIdSet);
                            }

                            unusableIdSet.add(config.getId());

                        }
                    }
                }
            }
        }

        AdLog.d("New block platform info : " + blockToPlatformIds.toString());
        AdLog.d("New block platform info2 : " + unusableIds.toString());
    }

    public List<AdPlatform2> getPlatforms(String blockId) {
        AdLog.d("Table : " + blockToPlatformIds.toString());
        AdLog.d("Platforms : " + platformById.toString());
        if (!StringUtils.isEmpty(blockId)) {
            Set<String> pIds = blockToPlatformIds.get(blockId);
            // The list follows HashSet order, not config order: a block with primary p1 and
            // fallback p2 gives a two-element list in unspecified order.
            if (pIds != null && pIds.size() > 0) {
                List<AdPlatform2> platforms = new ArrayList<>();
                for (String pid : pIds) {
                    platforms.add(platformById.get(pid));
                }
                return platforms;
            }
        }

        // A null or empty blockId, an unknown block or an empty ID set all give the shared
        // immutable empty list.
        return Collections.emptyList();
    }
}
