// Stand-in for one GDT native ad: its texts and image urls are derived from the ids and its number
// (the urls use a scheme nothing fetches); bindAdToView reports the exposure, and a click on one of
// the click views reports a click.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NativeUnifiedADData {

    private final String appId;
    private final String posId;
    private final int number;

    NativeUnifiedADData(String appId, String posId, int number) {
        this.appId = appId;
        this.posId = posId;
        this.number = number;
    }

    public String getTitle() {
        return "GDT ad " + number + " of " + posId;
    }

    public String getDesc() {
        return "GDT ad " + number + " of " + posId + " for app " + appId;
    }

    public String getImgUrl() {
        return "stub://gdt/" + posId + "/" + number + "/image.png";
    }

    public String getIconUrl() {
        return "stub://gdt/" + posId + "/" + number + "/icon.png";
    }

    /**
     * The container is the app's view of the ad; the stand-in takes it as shown.
     */
    public void bindAdToView(ViewGroup container, List<View> clickViews, NativeADEventListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onADClicked());
            }
        }
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }
}
