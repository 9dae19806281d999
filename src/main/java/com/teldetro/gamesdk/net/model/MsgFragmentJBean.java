/*
 * Holds ret and a list of per-notice JSON strings, exposed only through toString.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/** 公告列表，每项一条公告的JSON */
public class MsgFragmentJBean {
    private int ret;
    private List<String> data;

    @Override
    public String toString() {
        return "MsgFragmentJBean{ret=" + ret + ", data=" + data + "}";
    }
}
