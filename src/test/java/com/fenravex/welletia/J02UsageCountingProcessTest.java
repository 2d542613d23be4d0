/*
 * Checks that each start of the app's process raises APP_USE_TIMES in "prefs" and that each stop
 * saves APP_USAGE_DURATION, replaying two sessions in one process. A session begins when an
 * activity comes up after the androidx.startup initializers have run, and it ends when that
 * activity is paused and stopped. The timed idles move Robolectric's looper clock forward, so time
 * spent in the foreground is measurable and work posted with a delay on stop gets to run.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Runs in a JVM of its own (pom: process tests), as the process lifecycle is one per process. */
@RunWith(RobolectricTestRunner.class)
public class J02UsageCountingProcessTest {

    @Test
    public void j02_processStartAndStopAreCountedInPrefs() throws InterruptedException {
        // Runs the androidx.startup initializers before any activity starts.
        Robolectric.setupContentProvider(InitializationProvider.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefs", Context.MODE_PRIVATE);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Wait.until(() -> prefs.getInt("APP_USE_TIMES", 0) == 1);
        // Adds three seconds of foreground time before the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> prefs.contains("APP_USAGE_DURATION"));
        assertTrue(prefs.getInt("APP_USAGE_DURATION", -1) >= 0);

        // A restart loads the saved seconds (615 from earlier runs), and the next session adds to them.
        prefs.edit().putInt("APP_USAGE_DURATION", 615).commit();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // The second start counts 2 on top of the first.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        Wait.until(() -> prefs.getInt("APP_USE_TIMES", 0) == 2);
        assertEquals(2, prefs.getInt("APP_USE_TIMES", 0));
        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits for the disk work to finish before the duration is read; the total must be at
        // least the 615 seconds loaded at the restart.
        MainScreens.awaitDiskWork(10);
        assertTrue(prefs.getInt("APP_USAGE_DURATION", 0) >= 615);
    }
}
