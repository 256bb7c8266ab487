package com.jaltabex.backend;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests that run the app against the stand-in backend: the app answers on its IO threads and
 * hands results to the main looper, so waiting lets the main looper run.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Runs the main looper until done holds, for at most 15 seconds. */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting: " + what);
    }
}
