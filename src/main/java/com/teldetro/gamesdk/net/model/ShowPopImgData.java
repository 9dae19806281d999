/*
 * Read-only notice reply. NofShowGameNotice shows it only when ret is 1 and content is non-empty.
 */
package com.teldetro.gamesdk.net.model;

/** 游戏公告：ret 1 有公告，content 为内容 */
public class ShowPopImgData {
    private int ret;
    private String title;
    private String content;

    public int getRet() {
        return ret;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
