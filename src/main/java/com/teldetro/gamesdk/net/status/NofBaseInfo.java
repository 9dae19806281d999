/*
 * Holds SDK-wide state in public static fields that other classes read and write directly; each
 * value stays until it is overwritten or the process ends.
 */
package com.teldetro.gamesdk.net.status;

import android.content.Context;

import com.teldetro.gamesdk.net.model.LoginReturn;

/**
 * SDK的全局状态：由 NofControlCenter.init 填写应用信息，登录成功后填写 gSessionObj
 */
public class NofBaseInfo {
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static LoginReturn gSessionObj;
    public static boolean gIsPayCallback;
    public static String mPhone;
    public static String mQQ;
}
