/*
 * Reply listing past logins as LoginInfo entries; only the list has a getter.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/** 本设备登录过的账号 */
public class HistoryLoginResult {
    private int ret;
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
