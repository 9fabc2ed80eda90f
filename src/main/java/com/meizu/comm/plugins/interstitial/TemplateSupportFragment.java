/*
 * Builds the template interstitial's screen in code. A dim full-screen RelativeLayout holds the ad
 * layout for the current orientation plus a 28 dp close mark pinned to the ad's top-right corner.
 * onCreateView makes these views and collects the click targets; onViewCreated then binds the
 * template to them. Both callbacks read the template from InterstitialManager, and a null in
 * either leaves an empty background or removes the fragment. Closing removes the fragment and
 * reports the block id taken from the arguments.
 */
package com.meizu.comm.plugins.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meizu.comm.core.AdInfo;
import com.meizu.comm.core.DeviceUtils;
import com.meizu.comm.core.InsertAdLayout;
import com.meizu.comm.core.InterstitialManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the attached template ad (InterstitialManager.getTemplate()) over a dim full-screen
 * background, with a close button. The block id comes in the arguments under ARG_BLOCK_ID.
 */
public class TemplateSupportFragment extends Fragment {

    /**
     * Argument key for the block id; when no arguments exist, notifyClose receives null.
     */
    public static final String ARG_BLOCK_ID = "block_id";

    /**
     * Set only when a template exists; onViewCreated removes the fragment when it is still null.
     */
    private ViewGroup adView;
    /**
     * Cleared on every onCreateView so that a recreated view does not keep targets from an earlier
     * one.
     */
    private final List<View> clickViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RelativeLayout background = new RelativeLayout(context);
        background.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Black at 0x99 alpha, about 60% opaque.
        background.setBackgroundColor(0x99000000);
        // Keeps touches from reaching the screen below.
        background.setClickable(true);

        AdInfo adInfo = InterstitialManager.getInstance().getTemplate();
        if (adInfo == null) {
            // Only the dim background is returned; onViewCreated, finding no template, then
            // removes the fragment.
            return background;
        }
        InsertAdLayout layout = new InsertAdLayout(context, adInfo);
        if (DeviceUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            adView = (ViewGroup) layout.getPortraitView(context);
        } else {
            adView = (ViewGroup) layout.getLandscapeView(context);
        }
        // The close button's ALIGN_TOP and ALIGN_RIGHT rules refer to this id, so it has to be set
        // before those rules are built.
        adView.setId(View.generateViewId());
        background.addView(adView);
        // The root and its children are the click views; the ad tag is not clickable itself, so a
        // tap on it reaches the root anyway.
        clickViews.clear();
        clickViews.add(adView);
        // Only direct children are added; deeper descendants are not click targets of their own.
        for (int i = 0; i < adView.getChildCount(); i++) {
            clickViews.add(adView.getChildAt(i));
        }

        TextView closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setBackgroundColor(0x66000000);
        // 28 dp converted to pixels, for example 84 px at a density of 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Aligning both edges with the ad places the button inside the ad's top-right corner,
        // overlapping it.
        params.addRule(RelativeLayout.ALIGN_TOP, adView.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Added after adView, so the button draws above the ad and receives touches first.
        background.addView(closeButton, params);
        return background;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdInfo adInfo = InterstitialManager.getInstance().getTemplate();
        if (adInfo == null || adView == null) {
            // Nothing attached (e.g. restored after the process was gone): nothing to show.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // Binding happens here, once the view tree exists, with the same views recorded in
        // onCreateView.
        adInfo.bindView(adView, clickViews);
    }

    private void close() {
        // The fragment is removed before the manager hears of the close; the block id is null
        // without arguments.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        Bundle args = getArguments();
        InterstitialManager.getInstance().notifyClose(args == null ? null : args.getString(ARG_BLOCK_ID));
    }
}
