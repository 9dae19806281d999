/*
 * Reply carrying the generated username and password; ret is held but has no getter.
 */
package com.teldetro.gamesdk.net.model;

/** 快速注册得到的随机账号 */
public class FastRegResult {
    private int ret;
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
