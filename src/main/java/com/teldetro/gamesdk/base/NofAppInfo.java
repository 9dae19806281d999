/*
 * Carries the context, app id, key and channel id that NofControlCenter.init copies into
 * NofBaseInfo. Each field is null until its setter runs, and the getters return it without checks.
 */
package com.teldetro.gamesdk.base;

import android.app.Activity;

/** 传给 NofControlCenter.init 的应用信息 */
public class NofAppInfo {
    /**
     * An Activity rather than a plain Context; init stores it as the global context.
     */
    private Activity ctx;
    private String appId;
    private String appKey;
    private String channelId;

    public Activity getCtx() {
        return ctx;
    }

    public void setCtx(Activity ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
