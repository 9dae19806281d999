/*
 * Holds the pay plug-in that NofSDK.init creates from the pay class name. It passes pay on only
 * when that plug-in exists and supports it; otherwise the purchase is dropped with no result
 * reported.
 */
package com.teldetro.game.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.NofPay;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;

/**
 * 支付插件的入口：只转发插件支持的方法
 */
public class TanwanPay {
    private static TanwanPay instance;
    private NofPay payPlugin;

    private TanwanPay() {
    }

    public static TanwanPay getInstance() {
        if (instance == null) {
            instance = new TanwanPay();
        }
        return instance;
    }

    /** Creates the pay plug-in of the named class. */
    public void init(Activity activity, String className) {
        // A class that is not a NofPay throws ClassCastException at this cast.
        payPlugin = (NofPay) NofSDK.newPlugin(activity, className);
    }

    public void pay(NofPayParams payParams) {
        if (payPlugin != null && payPlugin.isSupportMethod("pay")) {
            payPlugin.pay(payParams);
        }
    }
}
