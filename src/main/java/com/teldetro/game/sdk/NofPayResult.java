package com.teldetro.game.sdk;

/**
 * 支付结果
 */
public class NofPayResult {
}
