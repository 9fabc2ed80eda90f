/*
 * Drives interstitial adapters and the public InterstitialAd directly under Robolectric. Every
 * callback is recorded as a string in one Events list, so each test can compare the exact order.
 * An adapter is configured from a PlatformConfig, preloaded with app key, unit id and extra, and
 * then shown. Its network callbacks arrive on the main looper, so the tests idle the looper
 * between steps. getStatus exposes each unit's state as a number, which the tests check after
 * request, load, show and failure; NativePlatformLoader decides whether a platform name yields one
 * shared adapter or a new one per block.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvabex.AppActivity;
import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.ads.interstitial.InterstitialAdListener;
import com.meizu.comm.plugins.interstitial.TemplateSupportFragment;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {

    private AppActivity activity;
    /**
     * One recorder serves as both the adapter callback and the public listener, so reports of both
     * kinds land in a single list in call order.
     */
    private final Events events = new Events();

    /**
     * Keeps what an adapter (AdCallback) or the public interstitial (listener) reported.
     */
    static class Events implements AdCallback, InterstitialAdListener {
        final List<String> list = new ArrayList<>();

        public void onLoad(String b) { list.add("load " + b); }
        public void onShow(String b, String network) { list.add("show " + b); }
        public void onClick(String b) { list.add("click " + b); }
        public void onClose(String b) { list.add("close " + b); }
        /**
         * Unlike onAdError, the adapter error keeps the message, which lets tests compare the
         * exact missing field or network text.
         */
        public void onError(String b, int code, String message) { list.add("error " + code + " " + message); }
        public void onAdLoaded() { list.add("loaded"); }
        public void onNoAd(int code, String message) { list.add("no ad " + code); }
        public void onAdShow() { list.add("shown"); }
        public void onAdClicked() { list.add("clicked"); }
        public void onAdClosed() { list.add("closed"); }
        public void onAdError(int code, String message) { list.add("error " + code); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static PlatformConfig config(String name, String unitId) {
        // Each config carries "app1", the given unit id and extra "secret1", with the same numeric
        // arguments every time; tests only vary the platform name and unit id.
        PlatformConfig config = new PlatformConfig(1, "app1", unitId, 1, 3000, 0);
        config.setPlatformName(name);
        config.setExtra("secret1");
        return config;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missingParameterReports4001WithFirstMissingField() {
        GdtInterstitial gdt = new GdtInterstitial();
        gdt.init(config("GDT", "gdt_missing"));

        // App key and unit id are both empty, yet only appKey is named in the error, so the
        // adapter stops at the first missing field. The null activity is named in the same way.
        gdt.preload(activity, "", "", "secret1", "b1", events);
        gdt.preload(null, "app1", "gdt_missing", "secret1", "b1", events);
        idle();

        assertEquals(Arrays.asList("error 4001 Missing required parameter: appKey.",
                "error 4001 Missing required parameter: activity."), events.list);
        // A refused preload never moves the unit away from status 0.
        assertEquals(0, gdt.getStatus("gdt_missing"));
    }

    @Test
    public void showBeforeLoadReports1002() {
        // Showing a public interstitial that was never loaded only yields onAdError with 1002.
        new InterstitialAd(activity, "2000002", events).showAd();
        assertEquals(Arrays.asList("error 1002"), events.list);

        // requested, not loaded yet
        MintegralVideoInterstitial mintegral = new MintegralVideoInterstitial();
        mintegral.init(config("Mintegral_CY", "mtg_early"));
        mintegral.preload(activity, "app1", "mtg_early", "secret1", "b2", events);
        // Right after preload, before the looper runs, the unit is at 1. Showing in that state
        // reports 1002 with the adapter's own message and moves the unit to 4.
        assertEquals(1, mintegral.getStatus("mtg_early"));
        mintegral.showAd(activity, "mtg_early", "b2");
        assertEquals("error 1002 no ready but call show()", events.list.get(1));
        assertEquals(4, mintegral.getStatus("mtg_early"));

        // its preload was refused, so no network ad exists
        BaiduInterstitial baidu = new BaiduInterstitial();
        baidu.init(config("Baidu", "bd_early"));
        // The empty app key makes this preload fail, so index 2 holds its refusal and index 3 the
        // show error. BaiduInterstitial's message differs from MintegralVideoInterstitial's in
        // capitalisation, which the exact comparisons rely on.
        baidu.preload(activity, "", "bd_early", "secret1", "b2", events);
        baidu.showAd(activity, "bd_early", "b2");
        assertEquals("error 1002 No ready but call show()", events.list.get(3));
    }

    @Test
    public void gdtStateMovesThroughRequestLoadOpenAndFailure() throws Exception {
        GdtInterstitial gdt = new GdtInterstitial();
        gdt.init(config("GDT", "gdt_states"));

        gdt.preload(activity, "app1", "gdt_states", "secret1", "b3", events);
        // The synchronous part of preload sets status 1. Once the looper runs, the load callback
        // moves it to 2. Showing then runs through show and close and leaves 3.
        assertEquals(1, gdt.getStatus("gdt_states"));
        idle();
        assertEquals(2, gdt.getStatus("gdt_states"));
        gdt.showAd(activity, "gdt_states", "b3");
        idle();
        assertEquals(3, gdt.getStatus("gdt_states"));
        assertEquals(Arrays.asList("load b3", "show b3", "close b3"), events.list);

        // every id passing the adapter's checks is one the stand-in loads: the network's
        // no-ad is reported to the adapter's own listener
        gdt.preload(activity, "app1", "gdt_states", "secret1", "b3", events);
        // The private adListener is read by reflection so the test can deliver a network no-ad
        // itself. The adapter then moves the unit to 4 and reports 100102, with the network code
        // 6000 and its message folded into the text.
        Field field = GdtInterstitial.class.getDeclaredField("adListener");
        field.setAccessible(true);
        ((UnifiedInterstitialADListener) field.get(gdt)).onNoAD(new AdError(6000, "no ad"));
        assertEquals(4, gdt.getStatus("gdt_states"));
        assertEquals("error 100102 code:6000   message:no ad", events.list.get(3));
    }

    @Test
    public void singleInstancePlatformsShareOneAdapterAcrossBlocks() {
        NativePlatformLoader loader = NativePlatformLoader.getInstance();

        for (String name : new String[] {"Oneway", "Uniplay"}) {
            // For Oneway and Uniplay, a second block of the same platform gets back the very
            // adapter object created for the first block.
            BaseAdAdapter first = loader.createPlatform(config(name, name + "_block1"));
            assertNotNull(name, first);
            assertSame(name, first, loader.createPlatform(config(name, name + "_block2")));
        }
        BaseAdAdapter gdt = loader.createPlatform(config("GDT", "gdt_block1"));
        assertTrue(gdt instanceof GdtInterstitial);
        // GDT blocks each get their own GdtInterstitial.
        assertNotSame(gdt, loader.createPlatform(config("GDT", "gdt_block2")));
    }

    @Test
    public void templateInterstitialShowsAdAndPassesClickAndClose() {
        // The Toutiao_YS name yields a ToutiaoYsNativePlatform. Its show is expected to place a
        // TemplateSupportFragment in the activity's content container.
        BaseAdAdapter toutiao = NativePlatformLoader.getInstance()
                .createPlatform(config("Toutiao_YS", "ys_unit"));
        assertTrue(toutiao instanceof ToutiaoYsNativePlatform);
        toutiao.preload(activity, "app1", "ys_unit", "secret1", "b5", events);
        idle();
        toutiao.showAd(activity, "ys_unit", "b5");
        idle();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof TemplateSupportFragment);
        ViewGroup background = (ViewGroup) fragment.getView();
        // Child 0 of the fragment's background is the card. Its text views are indexed by their
        // text so the title, the description and the button label can be looked up.
        ViewGroup card = (ViewGroup) background.getChildAt(0);
        Map<String, View> texts = new HashMap<>();
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof TextView) {
                texts.put(((TextView) card.getChildAt(i)).getText().toString(), card.getChildAt(i));
            }
        }
        assertTrue(texts.toString(), texts.containsKey("Toutiao ad ys_unit"));
        assertTrue(texts.toString(), texts.containsKey("Native ad of code ys_unit"));

        // Clicking the text with the button label reports click. Clicking the background's child 1
        // reports close, and after the looper runs the fragment is gone.
        texts.get("立即打开").performClick();
        background.getChildAt(1).performClick();
        idle();

        assertEquals(Arrays.asList("load b5", "show b5", "click b5", "close b5"), events.list);
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));

        // the portrait view stacks the button at the bottom, the landscape one sets it beside
        AdInfo info = new AdInfo();
        // Both image URLs are set to empty strings before the two layouts are built from this bare
        // AdInfo.
        info.content.imageUrl = "";
        info.content.iconUrl = "";
        // getRule returns RelativeLayout.TRUE when ALIGN_PARENT_BOTTOM is set and 0 when it is
        // not. So the portrait button is pinned to the bottom and the landscape one is not.
        assertEquals(RelativeLayout.TRUE, buttonRule(new InsertAdLayout(activity, info).getPortraitView(activity)));
        assertEquals(0, buttonRule(new InsertAdLayout(activity, info).getLandscapeView(activity)));
    }

    private static int buttonRule(View view) {
        ViewGroup card = (ViewGroup) view;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof Button) {
                // Only the first Button child is inspected; a layout without any button fails the
                // test.
                return ((RelativeLayout.LayoutParams) card.getChildAt(i).getLayoutParams())
                        .getRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
        throw new AssertionError("no button");
    }
}
