/*
 * Read-only popup switch reply with a string ret, a message and a link, all printed by toString.
 */
package com.teldetro.gamesdk.net.model;

/** 56渠道下载弹窗开关：ret "1" 显示，msg 内容，url 下载地址 */
public class YYBSwitcher {
    private String ret;
    private String msg;
    private String url;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "YYBSwitcher{ret=" + ret + ", msg=" + msg + ", url=" + url + "}";
    }
}
