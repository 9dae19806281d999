package com.teldetro.gamesdk.net.model;

/** 客服联系方式 */
public class CustomService {
    private int ret;
    private String phonenum;
    private String qq;
    private String contact_url;
}
