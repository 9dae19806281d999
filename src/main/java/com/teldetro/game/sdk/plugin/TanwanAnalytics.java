/*
 * Holds one analytics plug-in, which NofSDK.init creates from the class named under analytics.
 * Each call goes on only if the plug-in exists and claims the method by name. NofSDK's onPause and
 * onResume reach this on every activity pause and resume, so with no plug-in configured those
 * calls do nothing.
 */
package com.teldetro.game.sdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.teldetro.game.sdk.NofAnalytics;
import com.teldetro.game.sdk.NofSDK;

/**
 * 统计插件的入口：只转发插件支持的方法
 */
public class TanwanAnalytics {
    private static TanwanAnalytics instance;
    private NofAnalytics analyticsPlugin;

    private TanwanAnalytics() {
    }

    public static TanwanAnalytics getInstance() {
        if (instance == null) {
            instance = new TanwanAnalytics();
        }
        return instance;
    }

    /** Creates the analytics plug-in of the named class. */
    public void init(Activity activity, String className) {
        // Replaces any earlier plug-in. A missing, empty or uncreatable class leaves null, which
        // turns off every call. A class that is not a NofAnalytics throws ClassCastException at
        // this cast.
        analyticsPlugin = (NofAnalytics) NofSDK.newPlugin(activity, className);
    }

    private boolean isSupport(String method) {
        return analyticsPlugin != null && analyticsPlugin.isSupportMethod(method);
    }

    public void onResume(Context ctx) {
        if (isSupport("onResume")) {
            analyticsPlugin.onResume(ctx);
        }
    }

    public void onPause(Context ctx) {
        if (isSupport("onPause")) {
            analyticsPlugin.onPause(ctx);
        }
    }

    public void onEvent(Context ctx, String eventId) {
        if (isSupport("onEvent")) {
            analyticsPlugin.onEvent(ctx, eventId);
        }
    }

    /**
     * type is passed on as the plug-in's account argument.
     */
    public void loginEvent(Context ctx, String type, boolean isSuccess) {
        if (isSupport("loginEvent")) {
            analyticsPlugin.loginEvent(ctx, type, isSuccess);
        }
    }

    public void registerEvent(Context ctx, String type, boolean isSuccess) {
        if (isSupport("registerEvent")) {
            analyticsPlugin.registerEvent(ctx, type, isSuccess);
        }
    }
}
