/*
 * Runs the app's start in Robolectric. It initialises the SDK, launches MZSplashActivity and waits
 * for the ad view and the countdown button. It then checks that the label drops one second per
 * second of looper time and that back is consumed. Finally, it checks that after the full five
 * seconds AppActivity is started and the splash finishes. step prints each stage, and the final
 * intent is used to build the main activity.
 */
package com.fenvabex.meizuads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenvabex.AppActivity;
import com.meizu.comm.core.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start as a device runs it; it prints each step, so it is also the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class MZSplashActivityTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static void step(String text) {
        System.out.println("[start] " + text);
    }

    /**
     * The first TextView child is the countdown button; this returns null until it appears, which
     * the waitFor polls for.
     */
    private static TextView countdownButton(ViewGroup splashContainer) {
        for (int i = 0; i < splashContainer.getChildCount(); i++) {
            if (splashContainer.getChildAt(i) instanceof TextView) {
                return (TextView) splashContainer.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void splashShowsAdAndCountdownThenOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        step("host application: MeiZuAdSDK.init");
        MeiZuAdSDK.init(app);

        step("launch " + MZSplashActivity.class.getSimpleName());
        MZSplashActivity activity = Robolectric.buildActivity(MZSplashActivity.class).setup().get();
        // The first child of the content view is the splash container, and its first child holds
        // the ad.
        ViewGroup splashContainer = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> countdownButton(splashContainer) != null);
        TextView button = countdownButton(splashContainer);
        ViewGroup adContainer = (ViewGroup) splashContainer.getChildAt(0);
        step("splash ad shown: " + adContainer.getChildCount() + " ad view(s); countdown " + button.getText());
        assertTrue(adContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("5s | 跳过", button.getText().toString());

        // One second of main-looper time takes the label from 5s to 4s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        step("countdown " + button.getText());
        assertEquals("4s | 跳过", button.getText().toString());
        // onKeyDown returns true for back, so the key is consumed during the splash.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The remaining four seconds complete the five-second countdown, after which the next
        // activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        step("countdown over, started " + next.getComponent().getClassName());
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Building AppActivity from the started intent checks that the main activity can come up
        // from it.
        AppActivity main = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        step("main activity resumed: " + main.getClass().getName());
    }
}
