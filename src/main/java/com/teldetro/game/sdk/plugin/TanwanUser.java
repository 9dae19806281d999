/*
 * Holds the user plug-in that NofSDK.init creates from the user class name. It forwards login,
 * logout, exit and role data when the plug-in exists and names the method. Creating SDKUser as
 * this plug-in also runs JywSDK's initSDK, so this creation precedes any login.
 */
package com.teldetro.game.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofUser;
import com.teldetro.game.sdk.NofUserExtraData;

/**
 * 用户插件的入口：只转发插件支持的方法
 */
public class TanwanUser {
    private static TanwanUser instance;
    private NofUser userPlugin;

    private TanwanUser() {
    }

    public static TanwanUser getInstance() {
        if (instance == null) {
            instance = new TanwanUser();
        }
        return instance;
    }

    /** Creates the user plug-in of the named class. */
    public void init(Activity activity, String className) {
        userPlugin = (NofUser) NofSDK.newPlugin(activity, className);
    }

    private boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (isSupport("login")) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (isSupport("logout")) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (isSupport("exit")) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(NofUserExtraData extraData) {
        // SDKUser does not list submitExtraData, so with SDKUser the role data stops here.
        if (isSupport("submitExtraData")) {
            userPlugin.submitExtraData(extraData);
        }
    }
}
