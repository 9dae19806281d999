/*
 * Order reply in which ret is a string, so success is tested against "1" as text. The order id and
 * ext sit in a nested Data object that is null when nothing sets it.
 */
package com.teldetro.gamesdk.net.model;

/** 下单结果：ret "1" 成功 */
public class ThirdOrderIDBean {
    private String ret;
    private String msg;
    private Data data;

    public String getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderID;
        private String ext;

        public String getOrderID() {
            return orderID;
        }

        public String getExt() {
            return ext;
        }
    }
}
