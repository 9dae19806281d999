/*
 * Forwards the application's two earliest hooks to NofSDK, which reads the developer settings on
 * attach and keeps the Application on create.
 */
package com.teldetro.game.sdk;

import android.app.Application;
import android.content.Context;

/**
 * 游戏的Application需继承此类，并在manifest.xml中注册
 */
public class NofApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NofSDK.getInstance().onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NofSDK.getInstance().onAppCreate(this);
    }
}
