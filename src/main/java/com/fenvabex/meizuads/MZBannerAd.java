/*
 * Wraps a Meizu banner ad in a FrameLayout that is attached to the activity's view frame and kept
 * hidden until show(). The constructor builds the slot and the listener, then starts the first
 * load. A loaded ad is displayed only if the container is already visible, so show() and
 * onAdLoaded together cover either one finishing first.
 */
package com.fenvabex.meizuads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.fm.utils.AdUtils;
import com.fenvabex.utils.ConvertUtils;
import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;

import wj.utils.WJUtils;

public class MZBannerAd {
    private BannerAd banner;
    private FrameLayout bannerContainer;

    public MZBannerAd(Activity activity) {
        AdParamInfo params = AdManager.getAdParams();
        // Stays 0 when there are no ad parameters, and the slot below turns 0 into 45 seconds.
        int refreshInterval = 0;
        if (params != null)
            refreshInterval = params.getChannelManageInfo().getBanRefreshInterval();
        bannerContainer = new FrameLayout(activity);
        bannerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerContainer.setVisibility(View.GONE);
        ViewGroup viewFrame = AdUtils.getActivityViewFrame(activity);
        viewFrame.addView(bannerContainer);
        // The cast below works only because addView has already replaced the plain layout params
        // with the parent's own type, so it must come after addView.
        if (viewFrame instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // Intervals of 10 or less become 45 seconds: 0 gives 45, while 30 stays 30.
        AdSlot bannerSlot = new AdSlot.Builder().setBlockId(MeiZuId.MEIZU_BANNER_ID).setInterval(refreshInterval <= 10 ? 45 : refreshInterval).build(); // 设置轮循时间间隔, 单位秒, 只支持大于10
        banner = new BannerAd(activity, bannerContainer, bannerSlot, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                // While the container is hidden, nothing is displayed; show() calls showAd itself
                // once the banner is wanted.
                if (bannerContainer.isShown()) {
                    banner.showAd(); // 广告加载后进行展示
                }
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage) {
                Log.w(MeiZuAdSDK.TAG, "banner no ad. " + errorCode);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {
                WJUtils.call_cpp_back(0, "1", 122);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                Log.w(MeiZuAdSDK.TAG, "banner error. " + errorCode);
            }
        });

        load();
    }

    private void load() {
        banner.loadAd();
    }

    public void show(String point) {
        banner.showAd();
        bannerContainer.setVisibility(View.VISIBLE);
        if (bannerContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // point needs at least three comma-separated fields: "0,0,-1" puts the banner at the
            // top, and "0,0,1" puts it at the bottom.
            boolean top = "-1".equals(point.split(",")[2]);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
            if (top) {
                // 显示在顶部
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The same params object is reused across calls, so the opposite rule must be
                // removed or both would apply at once.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                // 显示在底部
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
    }

    public void hide() {
        bannerContainer.setVisibility(View.GONE);
    }

    public String getSize() {
        int h = bannerContainer.getHeight();
        // A height of 0 means the container has not been laid out yet; the width is returned as
        // measured, even when it is 0.
        if (h == 0)
            // 还没得到高度，估算一个高度
            h = ConvertUtils.dip2px(50);
        return "{" + bannerContainer.getWidth() + "," + h + "}";
    }

    public boolean isShown() {
        // True only when the container is visible and the SDK reports an ad ready.
        return bannerContainer.isShown() && banner.isReady();
    }
}
