// Stand-in for the Toutiao ad SDK's native (feed) ad: its texts and image urls are made from its
// code id; registering the app's views reports the show, and a click on one of them a click.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class TTFeedAd {

    private final String codeId;

    TTFeedAd(String codeId) {
        this.codeId = codeId;
    }

    public interface InteractionListener {

        void onAdShow();

        void onAdClicked();
    }

    public String getTitle() {
        return "Toutiao ad " + codeId;
    }

    public String getDescription() {
        return "Native ad of code " + codeId;
    }

    public String getImageUrl() {
        return "stub://toutiao/" + codeId + "/image.jpg";
    }

    public String getIconUrl() {
        return "stub://toutiao/" + codeId + "/icon.png";
    }

    public void registerViewForInteraction(List<View> clickViews, final InteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
