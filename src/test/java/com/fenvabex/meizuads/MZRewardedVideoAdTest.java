/*
 * Robolectric tests of MZRewardedVideoAd. The first runs a full cycle through the GDT adapter:
 * reports for show, reward and close, then a reload. The second drives the network listener
 * directly to check that an early close gives no reward. The third makes the config unreadable and
 * checks the retry schedule through the logged errors. The helpers reach private fields by
 * reflection: videoAd.adapter, and the adapter's rewardAd.listener. tearDown restores appContext,
 * because the third test sets it to null.
 */
package com.fenvabex.meizuads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fenvabex.AppActivity;
import com.meizu.comm.core.AdsSdkManager;
import com.meizu.comm.core.GdtRewardVideo;
import com.meizu.comm.core.PlatformFactoryImpl;
import com.meizu.comm.core.TestSupport;
import com.meizu.comm.core.VideoAdConfigProcessor;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class MZRewardedVideoAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        WJUtils.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Restored before the reset, since the retry test nulls it to make the config unreadable.
        AdsSdkManager.appContext = app;
        TestSupport.reset();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so the field must be declared by that
        // exact class, not by a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The network adapter that RewardVideoAd created for the ad.
     */
    private static Object adapter(MZRewardedVideoAd ad) throws ReflectiveOperationException {
        // Reads the RewardVideoAd held in videoAd, then that ad's adapter field.
        return field(field(ad, "videoAd"), "adapter");
    }

    @Test
    public void videoLoadsShowsRewardsClosesAndLoadsAgain() throws Exception {
        MeiZuAdSDK.init(app);

        MZRewardedVideoAd ad = new MZRewardedVideoAd(activity);
        TestSupport.waitFor(ad::isReady);
        assertTrue(adapter(ad) instanceof GdtRewardVideo);
        // the factory's class names are there when its base constructor checks them
        assertEquals("GDT", PlatformFactoryImpl.getInstance().getPlatformNames());

        ad.show();
        TestSupport.waitFor(() -> WJUtils.calls.size() >= 3);
        // 54 and 55 are the show and close seen in the early-close test, so 53 between them is the
        // reward.
        assertEquals(Arrays.asList("0,3,54", "0,3,53", "0,3,55"), new ArrayList<>(WJUtils.calls));
        // The close starts a new load, which has to finish before the SDK is reset.
        TestSupport.waitFor(ad::isReady);
    }

    @Test
    public void earlyCloseGivesCloseWithoutReward() throws Exception {
        MeiZuAdSDK.init(app);
        MZRewardedVideoAd ad = new MZRewardedVideoAd(activity);
        TestSupport.waitFor(ad::isReady);

        // the network reports a show and then a close, with no reward between
        RewardVideoADListener network = (RewardVideoADListener) field(field(adapter(ad), "rewardAd"), "listener");
        // Calling the listener directly stands in for the network's own show and close events.
        network.onADShow();
        network.onADClose();

        // Only the show and close are reported: no 53 appears between them.
        assertEquals(Arrays.asList("0,3,54", "0,3,55"), new ArrayList<>(WJUtils.calls));
        // the load that follows the close ends before the SDK is reset
        TestSupport.waitFor(ad::isReady);
    }

    /**
     * The load attempts so far: each ends in onAdError with the config's read failure.
     */
    private static int failedLoads() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MeiZuAdSDK.TAG)) {
            if (item.msg.startsWith("video error.")) {
                // Every failed attempt must carry code 5002, the read failure of the config.
                assertEquals("video error. 5002", item.msg);
                count++;
            }
        }
        return count;
    }

    /**
     * Advances the main looper clock, then gives a load that it may have started time to end.
     */
    private static int failedLoadsAfter(long millis) throws InterruptedException {
        // Moves main-looper time forward so that any retry due in that span fires. The 20 sleeps
        // of 10 ms then give the load it started about 200 ms to fail, idling each time so that
        // its callback is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return failedLoads();
    }

    @Test
    public void unreadableConfigReachesOnAdErrorAndRetriesFiveTimesThreeSecondsApart() throws Exception {
        // A null context makes each config read fail with 5002.
        AdsSdkManager.appContext = null;
        // the processor would serve the good config an earlier load kept
        Field state = VideoAdConfigProcessor.class.getDeclaredField("state");
        state.setAccessible(true);
        // State 0 makes the processor read the config again instead of serving the one it kept
        // earlier.
        state.setInt(VideoAdConfigProcessor.getInstance(), 0);

        new MZRewardedVideoAd(activity);
        // The first attempt starts at once, without any clock advance.
        TestSupport.waitFor(() -> failedLoads() == 1);
        for (int attempt = 2; attempt <= 6; attempt++) {
            // Example for attempt 2: after 2999 ms there is still 1 failure; the 1 ms that follows
            // reaches 3000 ms and brings the count to 2.
            assertEquals(attempt - 1, failedLoadsAfter(2999));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            int expected = attempt;
            TestSupport.waitFor(() -> failedLoads() == expected);
        }
        // After the sixth attempt (five retries), even 60 s more starts no further load.
        assertEquals(6, failedLoadsAfter(60000));
    }
}
