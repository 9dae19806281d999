// Stand-in for Toutiao AppLog (com.ss.android.common.applog.TeaAgent), an ad-attribution service: a plain
// stand-in that keeps its config, the user id and whether the app is in front; it sends nothing.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {
    private static TeaConfig config;
    private static String userUniqueID;
    private static boolean resumed;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
