// Stand-in for the OneWay ad SDK's interstitial, one per app: init reports ready when the SDK's
// app key is set; a show of a ready ad reports the show, then finish and close as completed.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public final class OWInterstitialAd {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OWInterstitialAdListener listener;
    private static boolean ready;

    private OWInterstitialAd() {
    }

    public static void init(Activity activity, OWInterstitialAdListener adListener) {
        listener = adListener;
        handler.post(() -> {
            if (TextUtils.isEmpty(OnewaySdk.getAppKey())) {
                if (listener != null) {
                    listener.onSdkError(OnewaySdkError.LOAD_ERROR, "Empty app key");
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onSdkError(OnewaySdkError.SHOW_ERROR, "Ad is not ready");
                }
            });
            return;
        }
        // a ready ad shows once
        ready = false;
        String tag = OnewaySdk.getAppKey();
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow(tag);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFinish(tag, OnewayAdCloseType.COMPLETED, "");
                listener.onAdClose(tag, OnewayAdCloseType.COMPLETED);
            }
        });
    }
}
