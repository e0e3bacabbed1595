/*
 * Serializable bean describing one user's access to a device: mobile number, name, room number, an
 * admin flag, the device id, a password type, a dynamic login password with its id, the admin's
 * mobile, and used/unused flags for the dynamic password and the QR code.
 */
package com.obnetor.lcok.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a member changes it, and older serialized copies then fail to load.
 */
public class UserPermissionsEntity implements Serializable {
    private String mobile;
    private String name;
    private String roomNum;
    /**
     * Kept as an int rather than a boolean, so any value can be stored; unset it reads 0.
     */
    private int isAdmin;
    private int optId;//动态登录密码id
    private int deviceId;//设备id
    private int pwdType;
    private String password;//动态登录密码
    private String adminMobile;
    private int otpIsUse;//动态密码是否已使用 0未使用 1已使用
    private int qrIsUse;//二维码是否已使用 0未使用 1已使用

    public int getOtpIsUse() {
        return otpIsUse;
    }

    /**
     * Neither setter checks its argument's range; keeping to the 0 and 1 meanings in the field
     * comments is up to the caller.
     */
    public void setOtpIsUse(int otpIsUse) {
        this.otpIsUse = otpIsUse;
    }

    public int getQrIsUse() {
        return qrIsUse;
    }

    public void setQrIsUse(int qrIsUse) {
        this.qrIsUse = qrIsUse;
    }

    public int getOptId() {
        return optId;
    }

    public void setOptId(int optId) {
        this.optId = optId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAdminMobile() {
        return adminMobile;
    }

    public void setAdminMobile(String adminMobile) {
        this.adminMobile = adminMobile;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }
}
