// Stand-in for the GDT ad SDK's rewarded video events. The stand-in reports a load or an error on
// load, and show, exposure, video complete, reward and close on show; it has no view to click, so
// onADClick is never called by it.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {

    void onADLoad();

    void onError(AdError error);

    void onADShow();

    void onADExpose();

    void onADClick();

    void onVideoComplete();

    void onReward();

    void onADClose();
}
