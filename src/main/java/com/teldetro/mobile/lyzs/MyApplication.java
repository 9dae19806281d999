/*
 * Application subclass that, after NofApplication's own setup, turns on the X5 engine's speedy
 * class loader and starts X5 environment initialisation, logging when view initialisation
 * finishes.
 */
package com.teldetro.mobile.lyzs;

import android.util.Log;

import com.teldetro.game.sdk.NofApplication;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class MyApplication extends NofApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        /* 初始化X5内核 */
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // isX5Core is not checked, so the same message is logged whether or not the X5
                // core loaded.
                Log.i("nof", "x5初始化完成");
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }
}
