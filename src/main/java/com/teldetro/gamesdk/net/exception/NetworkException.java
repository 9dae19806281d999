/*
 * Checked exception carrying the message given for an unexpected server status.
 */
package com.teldetro.gamesdk.net.exception;

/** 服务器返回了200与408以外的状态 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
