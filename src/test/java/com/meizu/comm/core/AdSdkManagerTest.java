/*
 * Checks SDK start-up and teardown under Robolectric. Init through MeiZuAdSDK or AdSdkManager sets
 * the static appKey and sessionToken on AdsSdkManager and writes a start event to the
 * MeiZuAds_Report log tag, which the helpers read back. Activity stop and restart drive a 60 s
 * background countdown on the main looper; when it runs out it ends the session and flags
 * ForegroundTracker for a refresh. Every test leaves static SDK state behind, so tearDown clears
 * it before the next one.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.fenvabex.AppActivity;
import com.fenvabex.meizuads.MeiZuAdSDK;
import com.meizu.ads.AdSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The manager and loaders are singletons whose state outlives the per-test application.
        // Without this reset, a later test would find the SDK already initialized and still
        // holding the earlier session token.
        TestSupport.reset();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Robolectric's ShadowLog keeps every Log call made during the test, so this returns all
        // report lines written so far, oldest first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MeiZuAds_Report")) {
            events.add(item.msg);
        }
        return events;
    }

    private static boolean reported(String eventId, String session) {
        for (String event : events()) {
            // The space after the id stops "event=9 " from matching a line for event 98. The
            // session is a substring check, so the token may sit anywhere in the line.
            if (event.startsWith("event=" + eventId + " ") && event.contains("session=" + session)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void idOfTwentyLettersOrDigitsIsValid() {
        // A 20-character mix of letters and digits passes, and a 3-character id fails.
        assertTrue(AdsSdkManager.isValidId("abcdefghij0123456789"));
        assertFalse(AdsSdkManager.isValidId("a20"));
    }

    @Test
    public void initStartsSessionAndReportsStart() {
        MeiZuAdSDK.init(app);

        assertTrue(AdSdkManager.getInstance().isInitialized());
        assertEquals("1000001", AdsSdkManager.appKey);
        // The token must be 32 characters long, and the start event 98 must carry exactly this
        // token.
        assertEquals(32, AdsSdkManager.sessionToken.length());
        assertTrue(reported("98", AdsSdkManager.sessionToken));
    }

    @Test
    public void repeatedInitStillReportsSuccess() {
        final List<String> results = new ArrayList<>();
        AdSDK.InitCallback callback = new AdSDK.InitCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(int code, String message) {
                results.add("error " + code);
            }
        };
        AdSdkManager.getInstance().initialize(app, "1000001", callback);
        String token = AdsSdkManager.sessionToken;
        AdSdkManager.getInstance().initialize(app, "1000001", callback);

        // The second initialize calls onSuccess again instead of onError, so both entries are
        // present and the second is "ok". The first session's token is kept.
        assertEquals(2, results.size());
        assertEquals("ok", results.get(1));
        assertEquals(token, AdsSdkManager.sessionToken);
    }

    @Test
    public void sixtySecondsInBackgroundEndsSession() {
        MeiZuAdSDK.init(app);
        String first = AdsSdkManager.sessionToken;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();

        // back within 60 s: same session
        controller.pause().stop();
        // idleFor moves the looper clock forward 30 s and runs what is due by then. A countdown
        // started on stop has not reached 60 s, so no end event 99 appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.restart().resume();
        assertEquals(first, AdsSdkManager.sessionToken);
        assertFalse(reported("99", first));

        // 60 s away: the session ends, and the return starts a new one
        controller.pause().stop();
        // 61 s passes the 60 s mark, so the countdown fires: event 99 is reported for the first
        // token and the tracker flags that a refresh is needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reported("99", first));
        assertTrue(ForegroundTracker.getInstance().isRefreshNeeded());
        // Returning after the session ended creates a new token, reports event 98 for it and
        // clears the refresh flag.
        controller.restart().resume();
        String second = AdsSdkManager.sessionToken;
        assertNotEquals(first, second);
        assertTrue(reported("98", second));
        assertFalse(ForegroundTracker.getInstance().isRefreshNeeded());
    }

    @Test
    public void releaseUndoesInit() {
        MeiZuAdSDK.init(app);
        AdSdkManager.getInstance().release();

        assertFalse(AdSdkManager.getInstance().isInitialized());
        // Release empties the token and removes the stored last_session_id.
        assertEquals("", AdsSdkManager.sessionToken);
        assertEquals(null, AppContextHolder.getString("last_session_id"));

        // the lifecycle no longer reaches the SDK: no countdown, no new session
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause().stop();
        // Even past 60 s in the background, restart brings no session back, which shows the
        // lifecycle is no longer wired to the SDK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.restart();
        assertEquals("", AdsSdkManager.sessionToken);

        // A release does not prevent a later init from succeeding.
        MeiZuAdSDK.init(app);
        assertTrue(AdSdkManager.getInstance().isInitialized());
    }
}
