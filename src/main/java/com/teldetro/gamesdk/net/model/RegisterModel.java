package com.teldetro.gamesdk.net.model;

/**
 * 注册结果：ret 1 成功，-1 账号已存在，-2 账号或密码格式错误，-3 验证码错误
 */
public class RegisterModel {
    private int ret;
    private String msg;
    private int uid;
    private String uname;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }
}
