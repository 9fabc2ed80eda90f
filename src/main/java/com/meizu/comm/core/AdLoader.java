package com.meizu.comm.core;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's ad blocks from the blocks.json asset on a background thread and hands the
 * blocks of one ad type (1 splash, 2 interstitial, 3 rewarded video, 4 native, 5 banner) to the
 * callback as an AdsConfigContainer.
 */
public final class AdLoader {

    private static final String TAG = "MeiZuAds_AdLoader";
    static final String CONFIG_FILE = "blocks.json";

    private static final AdLoader INSTANCE = new AdLoader();

    /**
     * Keyed by ad type and locked on itself, because loads write it from the task thread.
     */
    private final SparseArray<AdsConfigContainer> cache = new SparseArray<>();

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Serves a config kept by an earlier load of this type, or else requests it.
     */
    public void loadConfig(int adType, String blockId, boolean keep, ConfigCallback<AdsConfigContainer> callback) {
        AdsConfigContainer container;
        // The lock is held only for the lookup; the callback runs outside it.
        synchronized (cache) {
            container = cache.get(adType);
        }
        if (container != null) {
            // A hit calls back at once on the caller's thread; a miss calls back from the task
            // thread.
            callback.onSuccess(container);
        } else {
            requestConfig(adType, blockId, keep, callback);
        }
    }

    /**
     * Reads the file again; with keep, the result serves later loadConfig calls until clear.
     */
    public void requestConfig(final int adType, final String blockId, final boolean keep,
                              final ConfigCallback<AdsConfigContainer> callback) {
        AdLog.debug(TAG, "Request config [type=" + adType + ", blockId=" + blockId + "]");
        AdTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdsConfigContainer container;
                try {
                    String json = read(AdsSdkManager.appContext);
                    // Only the blocks of this ad type are kept in the container.
                    container = new AdsConfigContainer(adType, ConfigProtocol.parse(json, adType));
                } catch (IOException | RuntimeException e) {
                    AdLog.error(TAG, "Cannot read " + CONFIG_FILE + ": " + e);
                    callback.onFailure(5002, "Cannot read ad config: " + e.getMessage());
                    return;
                } catch (JSONException e) {
                    AdLog.error(TAG, "Malformed " + CONFIG_FILE + ": " + e.getMessage());
                    callback.onFailure(5003, "Malformed ad config: " + e.getMessage());
                    return;
                }
                // An invalid container still reaches the callback but is not cached, so the next
                // load reads the file again.
                if (keep && container.isValid()) {
                    synchronized (cache) {
                        cache.put(adType, container);
                    }
                }
                callback.onSuccess(container);
            }
        });
    }

    public void clear(int adType) {
        synchronized (cache) {
            cache.remove(adType);
        }
    }

    private static String read(Context context) throws IOException {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after the whole file is read, so a multi-byte UTF-8 character split
            // across buffers stays whole.
            return out.toString("UTF-8");
        }
    }
}
