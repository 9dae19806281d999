/*
 * Holds one purchase as the game fills it in. TanwanPay passes this same object on to the
 * configured NofPay, such as SDKPay, which gives it to the channel SDK. Fields start at null or 0,
 * and nothing here checks them.
 */
package com.teldetro.game.sdk;

/**
 * 游戏的支付参数；订单号与透传参数由服务器下单后写回
 */
public class NofPayParams {
    /**
     * Stored as given, with no check against price or coinNum.
     */
    private int buyNum;
    private int coinNum;
    /**
     * Carried through as an opaque string that this class never parses.
     */
    private String extension;
    /**
     * An int with no unit or range checked here.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * roleId, roleLevel, serverName and vip have setters only, so they can be written but not read
     * back through this class.
     */
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String orderID;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
