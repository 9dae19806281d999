package com.teldetro.game.sdk;

/**
 * 用户插件
 */
public interface NofUser {
    void login();

    void logout();

    void exit();

    void submitExtraData(NofUserExtraData extraData);

    /** Whether the plug-in really implements the method of this name. */
    boolean isSupportMethod(String methodName);
}
