/*
 * Receives what NofSDK reports: result codes, the login token, logout and the exit choice.
 */
package com.teldetro.game.sdk;

import com.teldetro.game.sdk.verify.NofUToken;

/**
 * NofSDK的回调，由接入层设置
 */
public interface NofSDKListener {
    /**
     * Code 2 reports a failed init.
     */
    void onResult(int state, String msg);

    void onLogout();

    void onPayResult(NofPayResult payResult);

    void onInitResult(NofInitResult initResult);

    void onExitResult(boolean isExitContinue);

    void onAuthResult(NofUToken authResult);
}
