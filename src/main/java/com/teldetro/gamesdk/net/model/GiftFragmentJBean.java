/*
 * Holds ret and a list of per-gift JSON strings, with no accessors.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/** 礼包列表，每项一个礼包的JSON */
public class GiftFragmentJBean {
    private int ret;
    private List<String> data;
}
