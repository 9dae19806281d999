/*
 * Read-only reply with a ret code and a phone number, QQ and contact link. CustomService inherits
 * it unchanged.
 */
package com.teldetro.gamesdk.net.model;

/** 客服联系方式 */
public class CustromServiceReturn {
    private int ret;
    private String phonenum;
    private String qq;
    private String contact_url;

    public int getRet() {
        return ret;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getQq() {
        return qq;
    }

    public String getContact_url() {
        return contact_url;
    }
}
