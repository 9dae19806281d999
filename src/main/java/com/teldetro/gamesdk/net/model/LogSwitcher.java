/*
 * Read-only reply: the upload flag plus a nested Data object that holds the amount as a string.
 */
package com.teldetro.gamesdk.net.model;

/** 是否上报下单/支付日志，data.money 为上报的金额 */
public class LogSwitcher {
    private boolean upload;
    private Data data;

    public boolean isUpload() {
        return upload;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints null for money when the reply had no data object, instead of failing.
        return "LogSwitcher{upload=" + upload + ", money=" + (data == null ? null : data.money) + "}";
    }

    public static class Data {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
