/*
 * Turns a config response into per-block settings keyed by block id, kept in the response's block
 * order. Each block gets a BlockConfig whose platforms are split by priority into a prior list and
 * a general list. A block with an empty id or no platform list is marked invalid. The container is
 * valid only when the response code is positive, it has blocks, and every block with an id and a
 * platform list kept at least one platform. Callers read blocks by id or as a copied list.
 */
package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdsConfigContainer {
   private final String tag;
   private int configId;
   /**
    * A LinkedHashMap keeps insertion order. A repeated block id replaces the earlier BlockConfig
    * but keeps its original position.
    */
   private Map<String, BlockConfig> blocks;
   /**
    * Set once in the constructor from parseBlocks.
    */
   private boolean valid;

   public AdsConfigContainer(int configId, ConfigProtocol.ConfigResponse response) {
      this.tag = "SampleAds_ConfigContainer#" + configId;
      this.configId = configId;
      this.blocks = new LinkedHashMap<>();
      this.valid = this.parseBlocks(response);
   }

   private boolean parseBlocks(ConfigProtocol.ConfigResponse response) {
      boolean parsed = false;
      // A null response, a code of 0 or below, or an empty block list leaves the container
      // invalid.
      if (response != null && response.getCode() > 0 && response.getBlocks() != null && response.getBlocks().size() > 0) {
         int blocksCount = response.getBlocks().size();
         Iterator<ConfigProtocol.BlockResponse> iterator = response.getBlocks().iterator();
         // decremented for every block that ends up without a usable platform
         int validBlocks = blocksCount;

         while(iterator.hasNext()) {
            ConfigProtocol.BlockResponse blockResponse = iterator.next();
            AdLog.info(this.tag, "---->>> " + blockResponse.getBlockId());
            AdLog.info(this.tag, "---->>> " + blockResponse);
            List<ConfigProtocol.PlatformResponse> pfs = blockResponse.getPlatforms();
            // Every block is stored, including one rejected below, so getBlock still finds it.
            BlockConfig blockConfig = new BlockConfig(blockResponse.getBlockId(), 1.0F, 0);
            this.blocks.put(blockResponse.getBlockId(), blockConfig);
            if (!StringUtils.isEmpty(blockResponse.getBlockId()) && pfs != null && pfs.size() > 0) {
               List<PlatformConfig> priorPlatforms = new ArrayList<>();
               List<PlatformConfig> generalPlatforms = new ArrayList<>();

               for (ConfigProtocol.PlatformResponse pf : pfs) {
                  // Platforms that lack an id or a platform name are skipped without a log.
                  if (!StringUtils.isEmpty(pf.getId()) && !StringUtils.isEmpty(pf.getPlatformName())) {
                     // A positive priority puts the platform in the prior list with no weight.
                     // Priority 0 or below puts it in the general list with a weight.
                     if (pf.getPriority() > 0) {
                        PlatformConfig priorPlatform = new PlatformConfig(pf.getType(), pf.getAppKey(), pf.getUnitId(), pf.getPriority(), pf.getTimeout(), pf.getLimit());
                        priorPlatform.setPlatformName(pf.getPlatformName());
                        priorPlatform.setExtra(pf.getExtra());
                        priorPlatform.setId(pf.getId());
                        priorPlatforms.add(priorPlatform);
                     } else {
                        PlatformConfig generalPlatform = new PlatformConfig(pf.getType(), pf.getAppKey(), pf.getUnitId(), pf.getPriority(), pf.getWeight(), pf.getTimeout(), pf.getLimit());
                        generalPlatform.setPlatformName(pf.getPlatformName());
                        generalPlatform.setExtra(pf.getExtra());
                        generalPlatform.setId(pf.getId());
                        generalPlatforms.add(generalPlatform);
                     }
                  }
               }

               // For example, with 3 blocks where one has only platforms without ids, validBlocks
               // falls to 2. Since 2 != 3, the container is invalid.
               if (priorPlatforms.size() == 0 && generalPlatforms.size() == 0) {
                  AdLog.info(this.tag, "Block(" + blockResponse.getBlockId() + ") has no valid platform.");
                  --validBlocks;
               }

               blockConfig.setPriorPlatforms(priorPlatforms);
               blockConfig.setGeneralPlatforms(generalPlatforms);
            } else {
               blockConfig.setValid(false);
            }
         }

         // Blocks marked invalid for an empty id or no platforms do not lower validBlocks, so they
         // do not affect this result.
         if (validBlocks != 0 && validBlocks == blocksCount) {
            parsed = true;
         }
      }

      return parsed;
   }

   public int getId() {
      return this.configId;
   }

   public BlockConfig getBlock(String blockId) {
      // Logs the whole map on every lookup.
      AdLog.info(" ---> " + this.blocks.toString());
      return this.blocks.get(blockId);
   }

   public boolean isValid() {
      return this.valid;
   }

   public List<BlockConfig> getBlocks() {
      // Returns a new list, so changing it does not touch the map. The BlockConfig objects
      // themselves are shared.
      return new ArrayList<>(this.blocks.values());
   }
}
