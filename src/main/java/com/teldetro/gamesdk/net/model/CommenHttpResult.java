/*
 * Read-only reply holder: it has getters but no setters, so ret, error, msg and sessionid come
 * only from whatever fills the fields.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 通用结果：ret 1 成功，否则 error 为错误码；发送验证码时 sessionid 为校验用的会话
 */
public class CommenHttpResult {
    private int ret;
    private int error;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }
}
