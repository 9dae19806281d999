/*
 * Pairs an HTTP status with the body. HttpUtility also uses 408 and 500 here, with exception text
 * as the body.
 */
package com.teldetro.gamesdk.net.net;

/**
 * HTTP状态码与返回内容
 */
public class HttpCallResult {
    public int state;
    public String result;

    public HttpCallResult(int state, String result) {
        this.state = state;
        this.result = result;
    }

    @Override
    public String toString() {
        return "HttpCallResult{state=" + state + ", result=" + result + "}";
    }
}
