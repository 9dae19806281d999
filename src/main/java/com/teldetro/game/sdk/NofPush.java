package com.teldetro.game.sdk;

/**
 * 推送插件
 */
public interface NofPush {
    void scheduleNotification(String param);

    void startPush();

    void stopPush();

    void addTags(String... tags);

    void removeTags(String... tags);

    void addAlias(String alias);

    void removeAlias(String alias);

    /** Whether the plug-in really implements the method of this name. */
    boolean isSupportMethod(String methodName);
}
