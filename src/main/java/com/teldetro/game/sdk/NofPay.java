package com.teldetro.game.sdk;

/**
 * 支付插件
 */
public interface NofPay {
    void pay(NofPayParams payParams);

    /** Whether the plug-in really implements the method of this name. */
    boolean isSupportMethod(String methodName);
}
