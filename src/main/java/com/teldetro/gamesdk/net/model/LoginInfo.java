/*
 * Mutable record of one remembered account. The save-password flag s can be set but has no getter.
 */
package com.teldetro.gamesdk.net.model;

/** 登录过的账号：u 账号，p 密码，s 是否保存密码 */
public class LoginInfo {
    private String u;
    private String p;
    private boolean s;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
