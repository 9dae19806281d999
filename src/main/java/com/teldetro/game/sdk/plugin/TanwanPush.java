/*
 * Holds the push plug-in that NofSDK.init creates from the push class name. Only addAlias is
 * forwarded, and only when the plug-in exists and claims addAlias.
 */
package com.teldetro.game.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.NofPush;
import com.teldetro.game.sdk.NofSDK;

/**
 * 推送插件的入口：只转发插件支持的方法
 */
public class TanwanPush {
    private static TanwanPush instance;
    private NofPush pushPlugin;

    private TanwanPush() {
    }

    public static TanwanPush getInstance() {
        if (instance == null) {
            instance = new TanwanPush();
        }
        return instance;
    }

    /** Creates the push plug-in of the named class. */
    public void init(Activity activity, String className) {
        // Replaces any earlier plug-in. It is null when no class is configured, which makes
        // addAlias a no-op.
        pushPlugin = (NofPush) NofSDK.newPlugin(activity, className);
    }

    public void addAlias(String alias) {
        if (pushPlugin != null && pushPlugin.isSupportMethod("addAlias")) {
            pushPlugin.addAlias(alias);
        }
    }
}
