// Stand-in for the OneWay ad SDK's interstitial listener.
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWInterstitialAdListener {

    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdFinish(String tag, OnewayAdCloseType closeType, String message);

    void onAdClose(String tag, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String message);
}
