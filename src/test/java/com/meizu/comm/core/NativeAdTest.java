/*
 * Tests the native-ad path under Robolectric. A JSON config in the blocks.json form is parsed into
 * an AdsConfigContainer, BlockPlatformMap lists each block's platforms, and
 * UnifiedNativeAdProcessor loads ads for one block. Results go into a list that holds an AdInfo
 * for each success and the error code for each failure. Helpers build GDT entries with a chosen
 * priority and impression limit, run the looper after each load, bind an ad to count its exposure,
 * and cut the network so the next load depends on what the processor already holds. Tests check
 * fallback, cache reuse and impression limits across repeated loads of one processor.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.fenvabex.AppActivity;
import com.fenvabex.meizuads.MeiZuAdSDK;
import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead.NativeAd;
import com.meizu.ads.nativead.NativeAdListener;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    /** What the processor delivered, in order: each ad's AdInfo, or an error code. */
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static AdSlot slot(String blockId) {
        return new AdSlot.Builder().setBlockId(blockId).build();
    }

    /** A GDT platform entry of blocks.json. */
    private static String gdt(String id, String unitId, int priority, int limit) {
        // Weight 0 and timeout 5000 are fixed; id, unit id, priority and limit come from the
        // caller. Priority 1 marks a prior platform and 0 a general one, as the block test below
        // uses them.
        return "{\"id\":\"" + id + "\",\"platformName\":\"GDT\",\"type\":1,\"appKey\":\"app\",\"unitId\":\""
                + unitId + "\",\"priority\":" + priority + ",\"weight\":0,\"timeout\":5000,\"limit\":" + limit + "}";
    }

    /**
     * The block's processor with its platforms, joined as AdRequestManager joins them; the config
     * also has a block "other" that loads.
     */
    private UnifiedNativeAdProcessor processor(String blockId, String... platforms) throws JSONException {
        // The processor needs an initialized SDK and an activity, so every call sets both up
        // again.
        AdsSdkManager.init(app, "1000001");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String json = "{\"code\":1,\"blocks\":[{\"blockId\":\"" + blockId + "\",\"type\":4,\"platforms\":["
                + String.join(",", platforms) + "]},{\"blockId\":\"other\",\"type\":4,\"platforms\":["
                + gdt("9", "unit_9", 1, 0) + "]}]}";
        AdsConfigContainer container = new AdsConfigContainer(4, ConfigProtocol.parse(json, 4));
        // The processor is tied to blockId, but load is given an AdRequest whose slot can name
        // another block. The failure test uses this to get 2005.
        return new UnifiedNativeAdProcessor(blockId, container, new BlockPlatformMap(container).getPlatforms(blockId));
    }

    private void load(UnifiedNativeAdProcessor processor, String blockId) {
        processor.load(activity, new AdRequest(slot(blockId), event -> {
            Object data = event.getData()[0];
            // Event type 1 carries the loaded AdInfo; any other type carries an AdError2, whose
            // code is stored instead. So results mixes AdInfo and Integer.
            results.add(event.getType() == 1 ? data : (Object) ((AdError2) data).getCode());
        }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdInfo ad(int index) {
        return (AdInfo) results.get(index);
    }

    private void bind(AdInfo ad) {
        ad.bindView(new FrameLayout(activity), Collections.<View>emptyList());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void disconnect() {
        // Clearing the active network info makes the device look offline. The next load can then
        // only be served from what the processor already holds.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void nativeAdLoadsNetworkAdAndCountsItsExposure() {
        MeiZuAdSDK.init(app);
        AppActivity main = Robolectric.buildActivity(AppActivity.class).setup().get();
        final AdInfo[] loaded = new AdInfo[1];
        new NativeAd(main, slot("2000004"), new NativeAdListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                loaded[0] = adInfo;
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        }).loadAd();
        // The load runs through background threads, so the test keeps running the looper until the
        // listener has been called, for up to 5 s.
        TestSupport.waitFor(() -> loaded[0] != null);

        // Block 2000004 is served by unit gdt_native_01, and the ad's title, description and image
        // URL are derived from that unit and its app id.
        assertEquals("GDT ad 1 of gdt_native_01", loaded[0].content.title);
        assertEquals("GDT ad 1 of gdt_native_01 for app 1110000001", loaded[0].content.description);
        assertEquals("stub://gdt/gdt_native_01/1/image.png", loaded[0].content.imageUrl);

        FrameLayout container = new FrameLayout(main);
        // Binding with the container as a clickable view and then running the looper records
        // exactly one exposure for the block in ImpressionStore.
        loaded[0].bindView(container, Collections.<View>singletonList(container));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ImpressionStore.get("2000004").getCount());
    }

    @Test
    public void platformListedInSeveralBlocksServesEachOfThem() throws JSONException {
        AdsSdkManager.init(app, "1000001");
        // platform 9 is prior in blocks x and y, and general (fallback) in block z
        String json = "{\"code\":1,\"blocks\":[{\"blockId\":\"x\",\"type\":4,\"platforms\":[" + gdt("9", "unit_9", 1, 0)
                + "]},{\"blockId\":\"y\",\"type\":4,\"platforms\":[" + gdt("9", "unit_9", 1, 0)
                + "]},{\"blockId\":\"z\",\"type\":4,\"platforms\":[" + gdt("9", "unit_9", 0, 0) + "]}]}";
        BlockPlatformMap map = new BlockPlatformMap(new AdsConfigContainer(4, ConfigProtocol.parse(json, 4)));

        // Entry 9 is prior in x and y and general in z. Even so, the map returns one equal
        // single-platform list for all three blocks.
        List<AdPlatform2> platforms = map.getPlatforms("x");
        assertEquals(1, platforms.size());
        assertEquals(platforms, map.getPlatforms("y"));
        assertEquals(platforms, map.getPlatforms("z"));
    }

    @Test
    public void failedLoadsReachTheListenerWithTheirCodes() throws JSONException {
        // both unit ids empty: the adapter refuses each platform
        UnifiedNativeAdProcessor processor = processor("b", gdt("1", "", 1, 0), gdt("2", "", 2, 0));

        // A slot for "other" through this processor gives 2005. The block's own two refused
        // platforms give 200201. Offline, with nothing held, the next load gives 3002.
        load(processor, "other");
        load(processor, "b");
        disconnect();
        load(processor, "b");

        // one 200201 for the two failed platforms
        assertEquals(Arrays.<Object>asList(2005, 200201, 3002), results);
    }

    @Test
    public void secondAdOfARoundServesTheNextLoadFromCache() throws JSONException {
        UnifiedNativeAdProcessor processor = processor("c", gdt("1", "unit_1", 1, 0), gdt("2", "unit_2", 2, 0));

        // One round loads both platforms: the first ad is delivered and the second is kept. So the
        // offline load right after still returns an AdInfo.
        load(processor, "c");
        disconnect();
        load(processor, "c");
        // the cached ad was served once only
        load(processor, "c");

        assertEquals(3, results.size());
        // Which platform's ad comes first is not fixed, so only the set of the two titles is
        // compared.
        assertEquals(new HashSet<>(Arrays.asList("GDT ad 1 of unit_1", "GDT ad 1 of unit_2")),
                new HashSet<>(Arrays.asList(ad(0).content.title, ad(1).content.title)));
        assertEquals(3002, results.get(2));
    }

    @Test
    public void platformOverItsImpressionLimitIsNotLoaded() throws JSONException {
        UnifiedNativeAdProcessor processor = processor("d", gdt("a", "unit_a", 1, 1), gdt("b", "unit_b", 2, 0));

        // the first round loads both; each is shown once, so "a" reaches its limit
        load(processor, "d");
        // Binding records an impression; platform "a" has limit 1, so one show of its ad reaches
        // the cap.
        bind(ad(0));
        load(processor, "d");
        bind(ad(1));
        // The second load is served by the other ad of the first round, so the two titles differ.
        assertNotEquals(ad(0).content.title, ad(1).content.title);

        load(processor, "d");
        // With "a" at its cap, the third round loads only "b", whose ad is delivered.
        assertEquals("GDT ad 1 of unit_b", ad(2).content.title);
        // "a" was not loaded beside "b", so nothing is cached; "b" is loaded and not shown yet,
        // so no platform can be loaded and the listener hears so at once
        load(processor, "d");
        assertEquals(200201, results.get(3));
    }
}
