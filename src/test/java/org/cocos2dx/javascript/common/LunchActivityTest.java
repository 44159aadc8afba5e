/*
 * Robolectric tests for the splash screen LunchActivity. Each test launches it with one queued
 * config reply on a MockWebServer at port 9898, or with no server. It then waits on the main
 * looper until the activity starts its next screen. Finally it checks the advertStatus stored in
 * the shared preferences and whether an ad view appeared in splash_container. Tests that expect
 * the ad first set first_setup to false, since a first start opens the game without the ad.
 */
package org.cocos2dx.javascript.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sb.gamebox.R;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server, which tearDown
     * shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shenbihuyu_gamebox_sys", Context.MODE_PRIVATE);
    }

    private LunchActivity launch(String reply) throws Exception {
        // With null, no server is started, so the app's config request to port 9898 fails.
        if (reply != null) {
            server.enqueue(new MockResponse().setBody(reply));
            server.start(9898);
        }
        return Robolectric.buildActivity(LunchActivity.class).setup().get();
    }

    /** Runs the main looper until the app asks for its next screen. */
    private static Intent awaitStarted() throws InterruptedException {
        // Polls up to 500 times with 20 ms real sleeps, about 10 s in all, so that work off the
        // main thread, such as the config request, can finish between idles.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    private static FrameLayout awaitAd(LunchActivity activity) throws InterruptedException {
        FrameLayout container = activity.findViewById(R.id.splash_container);
        // Stops once the container has a child or after about 10 s; callers still assert the
        // count.
        for (int i = 0; i < 500 && container.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return container;
    }

    private static void assertAppActivity(Intent intent) {
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void storesAdStatusFromConfigAndOpensGame() throws Exception {
        LunchActivity activity = launch("{\"data\":{\"ad_status\":0}}");
        assertAppActivity(awaitStarted());
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs().getInt("advertStatus", -1));
        assertEquals("/data/config/gamebox/android/xiaomi/1.0.2", server.takeRequest().getPath());
    }

    @Test
    public void networkFailureStoresZero() throws Exception {
        // A failed request is expected to store 0, the same as an ad_status of 0.
        launch(null);
        assertAppActivity(awaitStarted());
        assertEquals(0, prefs().getInt("advertStatus", -1));
    }

    @Test
    public void replyWithoutAdStatusStoresNothing() throws Exception {
        launch("{\"data\":{}}");
        assertAppActivity(awaitStarted());
        // Without ad_status in the reply, the key is not written at all.
        assertFalse(prefs().contains("advertStatus"));
    }

    @Test
    public void splashAdShowsOnLaterLaunchAndSkipOpensGame() throws Exception {
        prefs().edit().putBoolean("first_setup", false).commit();
        FrameLayout container = awaitAd(launch("{\"data\":{\"ad_status\":1}}"));
        assertEquals(1, container.getChildCount());
        // While the ad is up, no next screen has been started yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        container.getChildAt(0).performClick();
        assertAppActivity(awaitStarted());
    }

    @Test
    public void splashAdTimeOverOpensGame() throws Exception {
        prefs().edit().putBoolean("first_setup", false).commit();
        awaitAd(launch("{\"data\":{\"ad_status\":1}}"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Ten seconds of looper time passes the placeholder ad's 5 s countdown, so time-over opens
        // the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertAppActivity(awaitStarted());
    }

    @Test
    public void firstLaunchSkipsAdEvenWhenOn() throws Exception {
        // first_setup is unset, as on a first install, so the game opens at once, yet the ad
        // status is still stored.
        LunchActivity activity = launch("{\"data\":{\"ad_status\":1}}");
        assertAppActivity(awaitStarted());
        FrameLayout container = activity.findViewById(R.id.splash_container);
        assertEquals(0, container.getChildCount());
        assertEquals(1, prefs().getInt("advertStatus", -1));
    }
}
