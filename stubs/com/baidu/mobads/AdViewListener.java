// Stand-in for the Baidu ad SDK's banner view listener.
package com.baidu.mobads;

public interface AdViewListener {

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(String message);
}
