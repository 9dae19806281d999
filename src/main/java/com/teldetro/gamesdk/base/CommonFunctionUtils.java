/*
 * Static helpers shared by the login and pay code. The agent and site ids are read by key from
 * NofSDK's developer settings and are null when those settings are absent. cancelDialog dismisses
 * a dialog only if it exists and is showing, and getAppName reads the label from the app's own
 * application info.
 */
package com.teldetro.gamesdk.base;

import android.app.Dialog;
import android.content.Context;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;

/**
 * 推广信息（代理id、站点id）、应用名等公共方法
 */
public class CommonFunctionUtils {

    /** 代理id，来自开发者配置 AGENT_ID */
    public static String getAgentId(Context context) {
        return getDevelopInfo("AGENT_ID");
    }

    /** 站点id，来自开发者配置 SITE_ID */
    public static String getSiteId(Context context) {
        return getDevelopInfo("SITE_ID");
    }

    /** Null without the developer settings, so that init goes on as NofConnectSDK.initSDK expects. */
    private static String getDevelopInfo(String key) {
        NofSDKParams params = NofSDK.getInstance().developInfo;
        return params == null ? null : params.getString(key);
    }

    /** 关闭正在显示的对话框 */
    public static void cancelDialog(Dialog dialog) {
        // Accepts null and already-closed dialogs, so callers use it on every path without
        // checking first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 应用名 */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
