/*
 * Version reply of ret, version and key; only key has a getter.
 */
package com.teldetro.gamesdk.net.model;

/** 版本信息，key 为加密UDID用的私钥 */
public class TwNewAppVersionInfo {
    private int ret;
    private String version;
    private String key;

    public String getKey() {
        return key;
    }
}
