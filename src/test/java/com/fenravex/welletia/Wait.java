/*
 * Polls a condition every 20 ms for up to 10 seconds, idling Robolectric's paused main looper
 * before each check so callbacks posted by other threads run first. The condition is checked
 * before the deadline test, so one met on the last poll still passes; otherwise an AssertionError
 * ends the test.
 */
package com.fenravex.welletia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Bounded polling for work done on other threads, idling the paused main looper between polls. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
