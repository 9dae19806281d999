/*
 * Schedules a one-shot callback through a main-looper Handler. There is no cancel, so the activity
 * stays referenced until the delay ends.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** 延时后在主线程回调 */
public class NofTimer {

    public interface Timerfinish {
        void onfinish();
    }

    public static void setTimer(final Activity activity, int millis, final Timerfinish timerfinish) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finishing activity drops the callback, so a 3000 ms timer set just before the
                // user leaves never fires.
                if (!activity.isFinishing()) {
                    timerfinish.onfinish();
                }
            }
        }, millis);
    }
}
