/*
 * Plain mutable holder for the role details a game reports through Platform.reportData. Every
 * field starts at its Java default (0 or null) until set, and toString prints all ten fields,
 * which the base reportData writes to the log.
 */
package com.game.usdk.model;

/**
 * Role data the game reports. dataType says what happened: 1001 create role, 1002 enter game,
 * 1003 level up, 1004 select server, 1005 exit, 1006 ingot consume, 1007 power change, 3000 other.
 */
public class GameUGameData {
    /**
     * Says what this report describes; nothing here limits it to the codes listed above.
     */
    private int dataType;
    private String zoneId;
    private String zoneName;
    /**
     * Role identity; null until set.
     */
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * A long, unlike the int level and balance, so large power values fit.
     */
    private long power;
    /**
     * Balance and vipLevel stay 0 unless set, so an unset value reads the same as a real 0.
     */
    private int balance;
    private int vipLevel;
    /**
     * Free-form extra text; null unless set.
     */
    private String extData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    @Override
    public String toString() {
        // Unset strings print as null, since string concatenation turns a null reference into that
        // text.
        return "GameUGameData{dataType=" + dataType + ", zoneId=" + zoneId + ", zoneName=" + zoneName
                + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", power=" + power + ", balance=" + balance
                + ", vipLevel=" + vipLevel + ", extData=" + extData + "}";
    }
}
