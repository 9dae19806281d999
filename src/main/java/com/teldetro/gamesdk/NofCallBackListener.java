package com.teldetro.gamesdk;

import android.os.Handler;

/**
 * 登录、支付和注册的回调
 */
public class NofCallBackListener {

    /** 注册结果：-260 失败，0 成功 */
    public static Handler mRegisterListener;

    public interface OnLoginProcessListener {
        /** 1 成功（gSessionObj 已设置），-5 账号或密码错误，-100 失败 */
        void finishLoginProcess(int code);

        void finishLogoutProcess(int code);
    }

    public interface OnPayProcessListener {
        /** 0 支付成功，1 未支付或失败，2 关闭 */
        void finishPayProcess(int code);
    }
}
