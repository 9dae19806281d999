/*
 * Holds what a finished login hands to the game: a success flag, the platform user id and name,
 * the channel-side id and name, the session token and two extra strings. It is a plain mutable
 * bean, filled only through setters, and fields stay false, 0 or null until set. Extension and fcm
 * have setters but no getters. toString builds the log line from every field except token and
 * extension.
 */
package com.teldetro.game.sdk.verify;

/**
 * 登录后交给游戏的令牌：token 即会话id，登出时各项清空
 */
public class NofUToken {
    /**
     * Stays false until setSuc(true) is called, so a newly built token reads as a failed login.
     */
    private boolean suc;
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    private String fcm;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    /** The token is left out, as the game logs this. */
    @Override
    public String toString() {
        return "NofUToken{suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID + ", username=" + username
                + ", sdkUsername=" + sdkUsername + ", fcm=" + fcm + "}";
    }
}
