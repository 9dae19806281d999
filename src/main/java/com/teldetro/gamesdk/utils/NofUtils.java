/*
 * Small Android helpers used across the SDK: resource ids looked up by name through the
 * application held by NofSDK, the manifest meta-data as a Bundle that is never null, typed reads
 * from it, the private preferences file, and display size in pixels.
 */
package com.teldetro.gamesdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teldetro.game.sdk.NofSDK;

/**
 * 资源按名查找、manifest meta-data、SharedPreferences 与屏幕尺寸
 */
public class NofUtils {

    private static final String SP_NAME = "nof_sdk";

    /** 按类型与名字查找应用中的资源id */
    public static int addRInfo(String type, String name) {
        // NofSDK's application must be set before the first call; a resource that does not exist
        // gives id 0.
        Application app = NofSDK.getInstance().application;
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Missing meta-data, or a missing package, gives an empty Bundle, so callers never get
            // null.
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static boolean getBooleanFromMetaData(Context context, String key) {
        // Missing or non-boolean values give false.
        return metaData(context).getBoolean(key, false);
    }

    public static int getIntFromMetaData(Context context, String key) {
        Object value = metaData(context).get(key);
        try {
            // Text is trimmed before parsing, so " 42" gives 42; missing keys and non-integers
            // such as 1.5 give 0.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        // apply changes the in-memory value at once and writes it to disk in the background.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // A missing key reads as false.
        return sp(context).getBoolean(key, false);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // A missing key reads as an empty string.
        return sp(context).getString(key, "");
    }

    public static float getScreenWidth(Context context) {
        // The current width in pixels, returned as a float.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
