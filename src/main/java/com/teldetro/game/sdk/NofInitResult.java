package com.teldetro.game.sdk;

/**
 * 初始化结果
 */
public class NofInitResult {
}
