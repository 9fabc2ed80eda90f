/*
 * Robolectric tests of MZBannerAd in a fresh AppActivity. One test runs a full load, show,
 * reposition, click and hide cycle. Another checks which refresh interval the network view gets
 * from AdManager's params. The last checks that a config naming an unknown platform yields no
 * network view and a logged "no ad". Each banner appends a container to the activity's ad frame,
 * which lastContainer reads. tearDown clears the static ad params and TestSupport state so that no
 * test sees another's config.
 */
package com.fenvabex.meizuads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.fm.utils.AdUtils;
import com.fenvabex.utils.ConvertUtils;
import com.meizu.comm.core.AdLoader;
import com.meizu.comm.core.AdsConfigContainer;
import com.meizu.comm.core.BannerPlatformLoader;
import com.meizu.comm.core.ConfigProtocol;
import com.meizu.comm.core.PlatformConfig;
import com.meizu.comm.core.TestSupport;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class MZBannerAdTest {

    private Activity activity;

    @Before
    public void setUp() {
        // WJUtils.calls records the reports sent to the host; clearing it leaves each test only
        // its own entries.
        WJUtils.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The params are static and refreshFor sets them, so they are cleared here for the next
        // test.
        AdManager.setAdParams(null);
        TestSupport.reset();
    }

    /**
     * The container the banner made last in the activity's ad frame.
     */
    private ViewGroup lastContainer() {
        ViewGroup frame = AdUtils.getActivityViewFrame(activity);
        // Takes the last child because each new MZBannerAd appends its own container, and
        // refreshFor creates several in one activity.
        return (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * Waits for the network's banner view in the container and for its load to be reported.
     */
    private static UnifiedBannerView loadedView(ViewGroup container) {
        // The view can appear from a background load; the main looper is then idled so that the
        // load callback posted there has run before the test reads.
        TestSupport.waitFor(() -> container.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (UnifiedBannerView) container.getChildAt(0);
    }

    @Test
    public void bannerLoadsShowsAtTopOrBottomReportsClickAndHides() {
        MeiZuAdSDK.init(RuntimeEnvironment.getApplication());

        MZBannerAd ad = new MZBannerAd(activity);
        ViewGroup container = lastContainer();
        // The container stays hidden until show is called.
        assertEquals(View.GONE, container.getVisibility());
        // Size string "{width,height}": width 0 and a height of 50 dp in pixels, for example
        // {0,150} at a density of 3.0.
        assertEquals("{0," + ConvertUtils.dip2px(50) + "}", ad.getSize());
        UnifiedBannerView network = loadedView(container);

        // A third field of -1 pins the banner to the top; 1 pins it to the bottom.
        ad.show("0,0,-1");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        ad.show("0,0,1");
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The same params object is reused, and moving to the bottom clears the top rule, leaving
        // 0, instead of keeping both rules.
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isShown());

        // A click on the network view's first child is reported once as "0,1,122".
        network.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("0,1,122"), WJUtils.calls);

        ad.hide();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(ad.isShown());
    }

    private int refreshFor(AdParamInfo params) {
        AdManager.setAdParams(params);
        new MZBannerAd(activity);
        return loadedView(lastContainer()).getRefresh();
    }

    @Test
    public void refreshIntervalIs45UnlessConfiguredAbove10() {
        MeiZuAdSDK.init(RuntimeEnvironment.getApplication());

        // With no params the default is 45; a configured 10 is not above 10, so 45 stays; 60 is
        // used as given.
        assertEquals(45, refreshFor(null));
        assertEquals(45, refreshFor(new AdParamInfo(new AdParamInfo.ChannelManageInfo(10, 30))));
        assertEquals(60, refreshFor(new AdParamInfo(new AdParamInfo.ChannelManageInfo(60, 30))));
    }

    @Test
    public void unavailablePlatformNameGivesNoPlatformAndNoAd() throws Exception {
        // One banner block (type 5) whose only platform has the name "Nope", which no loader
        // knows.
        String json = "{\"code\":1,\"blocks\":[{\"blockId\":\"" + MeiZuId.MEIZU_BANNER_ID + "\",\"type\":5,"
                + "\"platforms\":[{\"id\":\"599\",\"platformName\":\"Nope\",\"type\":1,\"appKey\":\"k\","
                + "\"unitId\":\"u\",\"priority\":1}]}]}";
        AdsConfigContainer config = new AdsConfigContainer(5, ConfigProtocol.parse(json, 5));
        PlatformConfig nope = config.getBlock(MeiZuId.MEIZU_BANNER_ID).getOrderedPlatforms().get(0);
        assertNull(BannerPlatformLoader.getInstance().createPlatform(nope));

        // the banner config as AdLoader keeps it after a load
        Field cache = AdLoader.class.getDeclaredField("cache");
        cache.setAccessible(true);
        @SuppressWarnings("unchecked")
        SparseArray<AdsConfigContainer> configs = (SparseArray<AdsConfigContainer>) cache.get(AdLoader.getInstance());
        configs.put(5, config);

        new MZBannerAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // No network view was added to the new container.
        assertEquals(0, lastContainer().getChildCount());
        boolean noAd = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MeiZuAdSDK.TAG)) {
            // The no-ad path logs this exact message under MeiZuAdSDK.TAG.
            noAd |= item.msg.equals("banner no ad. 200102");
        }
        assertTrue(noAd);
    }
}
