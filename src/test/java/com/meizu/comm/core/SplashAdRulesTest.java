/*
 * Tests splash-ad rules under Robolectric through two entry points. One is the SplashAdStrategy
 * singleton, which reports to a public SplashAdListener; the other is a SplashAdDispatcher built
 * from a one-block JSON config, which reports to an AdEventListener. The listener records every
 * callback except ticks and clicks in heard; dispatcher events go to a list owned by each test.
 * Tests cover the 3 s wait for config, a missing app context, moving to another platform when one
 * fails to load, failure codes after 4.8 s of looper time, show limits kept per platform by
 * ImpressionCounter, and holding a close until resume. setUp initializes the SDK, and tearDown
 * restores the app context before releasing the strategy.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvabex.AppActivity;
import com.meizu.ads.splash.SplashAdListener;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashAdRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    private final SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onAdShow() {
            heard.add("show");
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed(int closeType) {
            heard.add("closed " + closeType);
        }

        @Override
        public void onAdError(int errorCode, String errorMessage) {
            heard.add("error " + errorCode);
        }
    };

    @Before
    public void setUp() {
        AdsSdkManager.init(app, "1000001");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // One test sets the app context to null, so the application is put back before the
        // strategy and the SDK are released.
        AdsSdkManager.appContext = app;
        SplashAdStrategy.getInstance().release();
        TestSupport.reset();
    }

    private void initSplash() {
        // Every init uses block 2000001 with a fresh container and skip view, and all strategy
        // callbacks go to the shared listener.
        SplashAdStrategy.getInstance().init(activity, new FrameLayout(activity), new View(activity), "2000001", listener);
    }

    @Test
    public void configTimeoutOrFailureReachesOnAdError() throws InterruptedException {
        // the config reader is busy past the 3 s the splash waits for it
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch started = new CountDownLatch(1);
        // This task blocks on busy until released. started makes sure it is already running before
        // init is called.
        AdTaskManager.getInstance().execute(() -> {
            started.countDown();
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        started.await();
        initSplash();
        // Three seconds of looper time reach the splash's wait for config, which is reported once
        // as 200105.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[error 200105]", heard.toString());
        // the late config is dropped
        busy.countDown();
        // Waiting on a task queued after busy is released gives the late config time to finish.
        // The next 5 s of looper time must then add nothing to heard.
        CountDownLatch drained = new CountDownLatch(1);
        AdTaskManager.getInstance().execute(drained::countDown);
        drained.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[error 200105]", heard.toString());
        // a new init loads afresh, the earlier timeout left behind
        initSplash();
        TestSupport.waitFor(() -> heard.contains("show"));

        SplashAdStrategy.getInstance().release();
        heard.clear();
        // Without an app context, a fresh init fails with 200103 instead of loading.
        AdsSdkManager.appContext = null;
        initSplash();
        TestSupport.waitFor(() -> !heard.isEmpty());
        assertEquals("[error 200103]", heard.toString());
    }

    /**
     * Shows a splash of block "s1" with a prior GDT (id 1, limit 1) and Toutiao (id 2).
     */
    private SplashAdDispatcher showSplash(String gdtUnitId, List<String> events) throws JSONException {
        // An empty gdtUnitId makes the GDT platform fail to load; the helper returns once some
        // platform has been presented.
        SplashAdDispatcher dispatcher = dispatch(
                "{\"id\":\"1\",\"platformName\":\"GDT\",\"appKey\":\"g\",\"unitId\":\"" + gdtUnitId + "\",\"priority\":1,\"limit\":1},"
                + "{\"id\":\"2\",\"platformName\":\"Toutiao\",\"appKey\":\"t\",\"unitId\":\"tu\",\"priority\":2}", events);
        TestSupport.waitFor(() -> events.contains("present"));
        return dispatcher;
    }

    private SplashAdDispatcher dispatch(String platforms, List<String> events) throws JSONException {
        String json = "{\"code\":1,\"blocks\":[{\"blockId\":\"s1\",\"type\":1,\"platforms\":[" + platforms + "]}]}";
        // Each dispatcher gets its own container, but ImpressionCounter is shared. That is how a
        // show in one splash limits the next.
        SplashAdDispatcher dispatcher = new SplashAdDispatcher(new AdsConfigContainer(1, ConfigProtocol.parse(json, 1)));
        dispatcher.show(activity, new FrameLayout(activity), new View(activity), "s1", new AdEventListener() {
            @Override
            public void onAdsReady(String ourBlockId) {
                events.add("ready");
            }

            @Override
            public void onAdsPresent(String ourBlockId) {
                events.add("present");
            }

            @Override
            public void onAdsDismissed(String ourBlockId, int finishState) {
                events.add("dismissed");
            }

            @Override
            public void onAdsFailure(String ourBlockId, int error, String msg) {
                events.add("failure " + error);
            }
        });
        return dispatcher;
    }

    @Test
    public void platformFailingToLoadMakesDispatcherTryAnother() throws JSONException {
        List<String> events = new ArrayList<>();
        SplashAdDispatcher dispatcher = showSplash("", events);

        // With GDT's unit id empty, the dispatcher moves on to the Toutiao platform, and the
        // events hold ready and present with no failure.
        assertTrue(dispatcher.getCurrentPlatform() instanceof ToutiaoFeedPlatform);
        assertEquals("[ready, present]", events.toString());
    }

    @Test
    public void onlyPlatformFailingToLoadEndsInPreloadTimeout() throws JSONException {
        List<String> events = new ArrayList<>();
        // Baidu is the only platform and its unit id is empty. After 4.8 s of looper time the
        // dispatcher reports 2003.
        dispatch("{\"id\":\"15\",\"platformName\":\"Baidu\",\"appKey\":\"b\",\"unitId\":\"\",\"priority\":1}", events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertEquals("[failure 2003]", events.toString());

        // the prior GDT is at its limit: the retry after the general Baidu fails does not take it
        ImpressionCounter.getInstance().setCount("16", true, 1);
        events.clear();
        dispatch("{\"id\":\"16\",\"platformName\":\"GDT\",\"appKey\":\"g\",\"unitId\":\"gu\",\"priority\":1,\"limit\":1},"
                + "{\"id\":\"15\",\"platformName\":\"Baidu\",\"appKey\":\"b\",\"unitId\":\"\",\"priority\":0}", events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertEquals("[failure 2003]", events.toString());
    }

    @Test
    public void noPlatformUnderItsLimitIsReportedOnce() throws JSONException {
        List<String> events = new ArrayList<>();
        // Entry 17 is general, and its count is preset to its limit of 1. No platform qualifies,
        // and 200109 is the only event after 4.8 s.
        ImpressionCounter.getInstance().setCount("17", false, 1);
        dispatch("{\"id\":\"17\",\"platformName\":\"GDT\",\"appKey\":\"g\",\"unitId\":\"gu\",\"priority\":0,\"weight\":1,\"limit\":1}", events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertEquals("[failure 200109]", events.toString());
    }

    @Test
    public void platformOverItsShowLimitIsSkipped() throws JSONException {
        List<String> events = new ArrayList<>();
        // With a valid unit id, the prior GDT platform serves the first splash.
        assertTrue(showSplash("gu", events).getCurrentPlatform() instanceof GdtFeedPlatform);
        // the show is counted for the prior GDT; at its limit of 1 the next splash skips it
        assertEquals(1, ImpressionCounter.getInstance().getCount("1", true));

        // The second splash shares the counter, so GDT is skipped and Toutiao is shown.
        assertTrue(showSplash("gu", new ArrayList<>()).getCurrentPlatform() instanceof ToutiaoFeedPlatform);
    }

    @Test
    public void closeWhilePausedIsDeliveredOnResume() {
        initSplash();
        TestSupport.waitFor(() -> heard.contains("show"));
        SplashAdStrategy strategy = SplashAdStrategy.getInstance();
        // The strategy is paused; then a dismiss with finish state 2 arrives through a new
        // SplashCallback for the same block.
        strategy.onPause();
        strategy.new SplashCallback("2000001").onAdsDismissed("2000001", 2);
        // A condition that is already true makes waitFor run the looper once. Any close posted by
        // the dismiss therefore has its chance to reach the listener before the check.
        TestSupport.waitFor(() -> true);
        assertTrue(heard.toString(), !heard.contains("closed 2"));

        // Resuming delivers the held close to the listener as "closed 2".
        strategy.onResume();
        // the held finish state, once
        strategy.onPause();
        strategy.onResume();
        // The second pause and resume must not repeat the close, so exactly one "closed" entry
        // exists.
        assertEquals(1, heard.stream().filter(s -> s.startsWith("closed")).count());
        assertTrue(heard.toString(), heard.contains("closed 2"));
    }
}
