/*
 * Checked exception with a fixed message for a request that timed out.
 */
package com.teldetro.gamesdk.net.exception;

/** 客户端超时 (状态408) */
public class TimeoutException extends Exception {
    public TimeoutException() {
        super("客户端超时");
    }
}
