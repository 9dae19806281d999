/*
 * The two pay methods a player can pick in the pay view.
 */
package com.teldetro.gamesdk.alipay;

/**
 * 支付方式，toString() 即支付渠道名
 */
public enum NofPayType {
    wechat, zhifubao
}
