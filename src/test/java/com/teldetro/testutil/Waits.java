/*
 * Polls a condition, idling Robolectric's main looper before each check so callbacks posted from
 * other threads run; tries are 10 ms apart, with a 15-second limit.
 */
package com.teldetro.testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: the SDK answers on background threads. */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail's AssertionError is not an Exception and passes by; only a throwing condition
            // or an interrupted sleep lands here.
            throw new AssertionError(what, e);
        }
    }
}
