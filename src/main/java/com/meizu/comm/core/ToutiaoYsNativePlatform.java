/*
 * Adapts a Toutiao feed ad to BaseAdAdapter as an interstitial drawn by TemplateSupportFragment.
 * preload validates inputs and loads one feed ad. onLoad copies its title, description, image and
 * icon into an AdInfo, whose binder later registers the template's click views with Toutiao.
 * showAd hands the AdInfo, fragment and callback to InterstitialManager and adds the fragment over
 * the activity content.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meizu.comm.plugins.interstitial.TemplateSupportFragment;

import java.util.List;

/**
 * Toutiao self-rendered interstitial: one native ad shown in the template fragment, whose events
 * go through InterstitialManager. state is 1 after a request, 2 on load, 3 on show and 4 on
 * failure.
 */
public class ToutiaoYsNativePlatform extends BaseAdAdapter {

    private static final String logTag = "MeiZuAds_" + ToutiaoYsNativePlatform.class.getSimpleName();

    private AdCallback callback;
    /**
     * Set only in onLoad and not cleared in this class, so showAd relies on state to reject an ad
     * that was already shown.
     */
    private AdInfo adInfo;

    @Override
    public int getStatus(String thirdBlockId) {
        return state;
    }

    @Override
    public void showAd(Activity activity, String thirdBlockId, String ourBlockId) {
        AdLog.i(logTag, "Toutiao-YS show: " + thirdBlockId + " " + ourBlockId);
        validateParam(callback, this.ourBlockId, 2, ourBlockId);
        this.ourBlockId = ourBlockId;
        // Both ad and state are checked; for example, after a show, state 3 leads here with 1002
        // even though adInfo is still set.
        if (adInfo == null || state != 2) {
            state = 4;
            if (callback != null) {
                callback.onError(ourBlockId, 1002, "no ready but call show()");
            }
            return;
        }
        // The template is a support-library fragment, so only a FragmentActivity can host it; any
        // other activity gets 1002 and state 4.
        if (!(activity instanceof FragmentActivity)) {
            state = 4;
            if (callback != null) {
                callback.onError(ourBlockId, 1002, "The activity is not a FragmentActivity.");
            }
            return;
        }
        TemplateSupportFragment fragment = new TemplateSupportFragment();
        Bundle args = new Bundle();
        // The fragment receives our block id as an argument.
        args.putString(TemplateSupportFragment.ARG_BLOCK_ID, ourBlockId);
        fragment.setArguments(args);
        // Attach runs before the fragment is added, so the manager already holds the ad, fragment
        // and callback when the transaction executes.
        InterstitialManager.getInstance().attach(activity, adInfo, fragment, callback);
        // Event 14 is sent before the commit; commitAllowingStateLoss lets the add go through even
        // after the activity has saved its state.
        reportStat("14");
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload Toutiao-YS : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        this.ourBlockId = ourBlockId;
        boolean isNotValidate = validateParam(this.callback, ourBlockId, 2, ourBlockId)
                || validateParam(this.callback, ourBlockId, 1, appKey)
                || validateParam(this.callback, ourBlockId, 3, sdkBlockId)
                || validateActivity(callback, ourBlockId, activity);
        if (isNotValidate) {
            return;
        }
        reportStat("03");
        state = 1;
        TTAdSdk.init(activity, appKey).loadFeedAd(sdkBlockId, new FeedListener());
    }

    class FeedListener implements TTAdNative.LoadListener<TTFeedAd>, TTFeedAd.InteractionListener {

        @Override
        public void onLoad(final TTFeedAd ad) {
            // Only these four fields are copied; the TTFeedAd itself stays reachable through the
            // binder's capture.
            AdInfo info = new AdInfo();
            info.content.title = ad.getTitle();
            info.content.description = ad.getDescription();
            info.content.imageUrl = ad.getImageUrl();
            info.content.iconUrl = ad.getIconUrl();
            info.setBinder(new AdInfo.ViewBinder() {
                @Override
                public void bind(ViewGroup container, List<View> clickViews) {
                    // The same FeedListener is registered, so Toutiao's show and click events for
                    // these views come back to onAdShow and onAdClicked.
                    ad.registerViewForInteraction(clickViews, FeedListener.this);
                }
            });
            adInfo = info;
            state = 2;
            reportStat("04");
            if (callback != null) {
                callback.onLoad(ourBlockId);
            }
        }

        @Override
        public void onError(int code, String message) {
            AdLog.e(logTag, "Toutiao feed error: " + code + " " + message);
            state = 4;
            if (callback != null) {
                callback.onError(ourBlockId, 100102, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onAdShow() {
            state = 3;
            reportStat("05");
            // Shows and clicks go to InterstitialManager, which received the callback in attach,
            // rather than to callback directly.
            InterstitialManager.getInstance().notifyShow(ourBlockId, "Toutiao_YS");
        }

        @Override
        public void onAdClicked() {
            reportStat("06");
            InterstitialManager.getInstance().notifyClick(ourBlockId);
        }
    }

    /**
     * Events "03" and "04" are sent with an empty own block id.
     */
    private void reportStat(String eventCode) {
        ReportManager.getInstance().reportAdapterEvent(eventCode, getConfig(), "1.0.0", ourBlockId);
    }
}
