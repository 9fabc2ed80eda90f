// Stand-in for the Sigmob ad SDK's full-screen video, one per app: loads a request when the SDK's
// ids and its placement id are set; a show of the loaded placement reports play start, then play
// end and close.
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdSdk;

public final class WindFullScreenVideoAd {

    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindFullScreenVideoAdListener listener;
    private String loadedPlacementId;

    private WindFullScreenVideoAd() {
    }

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindFullScreenAdRequest request) {
        String placementId = request.getPlacementId();
        handler.post(() -> {
            if (TextUtils.isEmpty(WindAdSdk.getAppId()) || TextUtils.isEmpty(WindAdSdk.getAppKey())
                    || TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onFullScreenVideoAdLoadError(
                            new WindAdError("Empty app id, app key or placement id"), placementId);
                }
                return;
            }
            loadedPlacementId = placementId;
            if (listener != null) {
                listener.onFullScreenVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return loadedPlacementId != null && loadedPlacementId.equals(placementId);
    }

    /**
     * The activity argument is ignored and nothing is put on screen, unlike the Sigmob SDK, which
     * plays the video in that activity; here play start, play end and close are only posted to the
     * main looper one after another.
     */
    public void show(Activity activity, WindFullScreenAdRequest request) {
        String placementId = request.getPlacementId();
        if (!isReady(placementId)) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onFullScreenVideoAdPlayError(new WindAdError("Ad is not ready"), placementId);
                }
            });
            return;
        }
        // a loaded video plays once
        loadedPlacementId = null;
        handler.post(() -> {
            if (listener != null) {
                listener.onFullScreenVideoAdPlayStart(placementId);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onFullScreenVideoAdPlayEnd(placementId);
                listener.onFullScreenVideoAdClosed(placementId);
            }
        });
    }
}
