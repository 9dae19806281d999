/*
 * Reply with a ret code and message, read only through toString.
 */
package com.teldetro.gamesdk.net.model;

/** 公告已读 */
public class AlreadyReadJBean {
    private int ret;
    private String msg;

    @Override
    public String toString() {
        return "AlreadyReadJBean{ret=" + ret + ", msg=" + msg + "}";
    }
}
