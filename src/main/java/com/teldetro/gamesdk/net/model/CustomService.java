package com.teldetro.gamesdk.net.model;

/** 客服联系方式，同 CustromServiceReturn */
public class CustomService extends CustromServiceReturn {
}
