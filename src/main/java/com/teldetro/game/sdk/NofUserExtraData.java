/*
 * Holds the role data the game reports. TanwanUser hands it to the user plug-in only when that
 * plug-in lists submitExtraData as supported. SDKUser does not list it, so with SDKUser the object
 * goes no further.
 */
package com.teldetro.game.sdk;

/**
 * 游戏提交的角色数据。dataType：1 代理，2 创建角色，3 进入游戏，4 升级，5 退出
 */
public class NofUserExtraData {
    /**
     * Stored as given, with no range check against the codes in the class comment.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * roleLevel is a String here but an int in NofPayParams, so code that moves a level between
     * the two must convert it.
     */
    private String roleLevel;
    private String roleID;
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String moneyNum;
    /**
     * A long stored as given, with no unit conversion.
     */
    private long roleCreateTime;
    /**
     * From guildId to the last field, every field has a setter but no getter, so these values can
     * be set but not read back through this class.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * power, professionid, professionroleid and guildroleid are ints, while the matching name
     * fields are Strings.
     */
    private int power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * vip is an int here but a String in NofPayParams.
     */
    private int vip;
    private int guildroleid;
    private String guildrolename;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }
}
