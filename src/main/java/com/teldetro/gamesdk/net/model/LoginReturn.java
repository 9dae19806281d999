/*
 * Login reply whose identity fields are read-only, while fcm and bindPhone also have setters so
 * callers can overwrite those two after parsing. RegisterModel reuses it for registration.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 登录结果：ret 1 成功，-5 账号或密码错误
 */
public class LoginReturn {
    private int ret;
    private String msg;
    /**
     * An int, so it reads as 0 unless something sets it.
     */
    private int uid;
    private String uname;
    private String sessionid;
    private String fcm;
    private String bindPhone;

    public int getRet() {
        return ret;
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

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
