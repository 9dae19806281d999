/*
 * Two ways a password can be sent: as typed or as a digest.
 */
package com.teldetro.gamesdk.net.model;

/** 密码加密方式：长度32的密码按MD5发送 */
public enum EncryptType {
    NONE, MD5
}
