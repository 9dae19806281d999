/*
 * Holds ret, a message and the claimed code, with no accessors.
 */
package com.teldetro.gamesdk.net.model;

/** 领取的礼包码 */
public class GiftCodeJBean {
    private int ret;
    private String msg;
    private String code;
}
