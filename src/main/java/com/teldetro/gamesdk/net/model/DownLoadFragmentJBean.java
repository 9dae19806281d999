/*
 * Holds ret and a list of per-game JSON strings, with no accessors.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/** 推荐游戏列表，每项一个游戏的JSON */
public class DownLoadFragmentJBean {
    private int ret;
    private List<String> data;
}
