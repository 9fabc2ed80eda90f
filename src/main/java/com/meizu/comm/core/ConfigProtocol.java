/*
 * Turns the blocks JSON text into a ConfigResponse, keeping only the blocks of one ad type, each
 * with its id and platform entries. Platform entries stay raw JSONObjects inside PlatformResponse,
 * and each getter reads one field on demand. Malformed JSON, a missing "blocks" array or a block
 * without a numeric "type" throw JSONException. Other absent fields take the opt defaults.
 */
package com.meizu.comm.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks.json format: {"code", "blocks": [{"blockId", "type", "platforms": [{"id",
 * "platformName", "type", "appKey", "unitId", "priority", "weight", "timeout", "limit",
 * "extra"}]}]}.
 */
public final class ConfigProtocol {

    private ConfigProtocol() {
    }

    /**
     * Keeps the blocks of the given ad type only.
     */
    public static ConfigResponse parse(String json, int adType) throws JSONException {
        // Nothing is caught here: any JSONException goes to the caller, and no partial result is
        // returned.
        JSONObject root = new JSONObject(json);
        List<BlockResponse> blocks = new ArrayList<>();
        // getJSONArray throws when "blocks" is absent, so such a response fails as a whole rather
        // than giving zero blocks.
        JSONArray array = root.getJSONArray("blocks");
        for (int i = 0; i < array.length(); i++) {
            JSONObject block = array.getJSONObject(i);
            // getInt throws on a block with no numeric "type", which ends the whole parse.
            // Example: with adType 4, {"type":4} is kept and {"type":2} is skipped.
            if (block.getInt("type") != adType) {
                continue;
            }
            List<PlatformResponse> platforms = new ArrayList<>();
            // optJSONArray gives null when "platforms" is absent. The loop condition then stops at
            // once, leaving the block with an empty list.
            JSONArray pfs = block.optJSONArray("platforms");
            for (int j = 0; pfs != null && j < pfs.length(); j++) {
                platforms.add(new PlatformResponse(pfs.getJSONObject(j)));
            }
            // optString gives "" when "blockId" is absent, so such blocks are kept with an empty
            // id.
            blocks.add(new BlockResponse(block.optString("blockId"), platforms));
        }
        // "code" defaults to 0 when absent.
        return new ConfigResponse(root.optInt("code"), blocks);
    }

    public static class ConfigResponse {
        private final int code;
        private final List<BlockResponse> blocks;

        ConfigResponse(int code, List<BlockResponse> blocks) {
            this.code = code;
            this.blocks = blocks;
        }

        public int getCode() {
            return code;
        }

        public List<BlockResponse> getBlocks() {
            return blocks;
        }
    }

    public static class BlockResponse {
        private final String blockId;
        private final List<PlatformResponse> platforms;

        BlockResponse(String blockId, List<PlatformResponse> platforms) {
            this.blockId = blockId;
            this.platforms = platforms;
        }

        public String getBlockId() {
            return blockId;
        }

        public List<PlatformResponse> getPlatforms() {
            return platforms;
        }

        @Override
        public String toString() {
            // platforms is never null for objects built by parse, since it always gets a list.
            return "BlockResponse{blockId=" + blockId + ", platforms=" + platforms.size() + "}";
        }
    }

    public static class PlatformResponse {
        /**
         * Each getter reads this object on every call. optString gives "" and optInt 0 when a
         * field is missing or cannot be converted.
         */
        private final JSONObject json;

        PlatformResponse(JSONObject json) {
            this.json = json;
        }

        public String getId() {
            return json.optString("id");
        }

        public String getPlatformName() {
            return json.optString("platformName");
        }

        public int getType() {
            return json.optInt("type");
        }

        public String getAppKey() {
            return json.optString("appKey");
        }

        public String getUnitId() {
            return json.optString("unitId");
        }

        public int getPriority() {
            return json.optInt("priority");
        }

        public int getWeight() {
            return json.optInt("weight");
        }

        public int getTimeout() {
            return json.optInt("timeout");
        }

        public int getLimit() {
            return json.optInt("limit");
        }

        public String getExtra() {
            return json.optString("extra");
        }
    }
}
