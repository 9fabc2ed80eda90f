/*
 * One test of MZInterstitialAd's cycle. After a load and a show, the host receives 0,2,119 and
 * then 0,2,120. The close starts a new load, but the 30 s cooldown keeps isReady false and makes a
 * show do nothing. The inner ad is read by reflection to see the new load finish.
 */
package com.fenvabex.meizuads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.fenvabex.AppActivity;
import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.comm.core.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class MZInterstitialAdTest {

    @Before
    public void setUp() {
        WJUtils.calls.clear();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void loadsShowsReloadsAfterCloseAndKeepsCooldown() throws Exception {
        MeiZuAdSDK.init(RuntimeEnvironment.getApplication());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        MZInterstitialAd ad = new MZInterstitialAd(activity);
        TestSupport.waitFor(ad::isReady);
        ad.show();
        // Waits for both reports, which can arrive off the test thread.
        TestSupport.waitFor(() -> WJUtils.calls.size() >= 2);
        // The show and close reports arrive in this order, and nothing else is reported.
        assertEquals(Arrays.asList("0,2,119", "0,2,120"), WJUtils.calls);

        // the close starts a new load; the cooldown hides it from ad.isReady, so ask the inner ad
        Field field = MZInterstitialAd.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd inner = (InterstitialAd) field.get(ad);
        TestSupport.waitFor(inner::isReady);
        // The inner ad is loaded, yet the wrapper still reports not ready.
        assertFalse(ad.isReady());

        // within the 30 s cooldown a show is refused
        ad.show();
        // Idling runs anything the refused show might have posted, so the unchanged list shows
        // that nothing was reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0,2,119", "0,2,120"), WJUtils.calls);
    }
}
