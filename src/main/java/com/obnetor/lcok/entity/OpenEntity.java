/*
 * Serializable value holder for one unlock result, filled through its setters and read back
 * through its getters. It has no logic of its own, so every field is whatever the caller last set,
 * with 0 and null as the defaults.
 */
package com.obnetor.lcok.entity;

import java.io.Serializable;

/**
 * 开锁结果。id、name、roomNum 是锁所在的房间（id 为房间id，name 为房源名称）；蓝牙开锁时还带锁的
 * 蓝牙 MAC（12位十六进制）、蓝牙密码、cookie 和用户id。
 */
public class OpenEntity implements Serializable {
    private int id;
    private String name;
    private String roomNum;
    /**
     * Twelve hex digits, which is six bytes at two digits per byte.
     */
    private String bluetoothMac;
    private String bluePassword;
    private String cookieNum;
    /**
     * A plain int, so an unset user id reads as 0 rather than null.
     */
    private int userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getBluePassword() {
        return bluePassword;
    }

    public void setBluePassword(String bluePassword) {
        this.bluePassword = bluePassword;
    }

    public String getCookieNum() {
        return cookieNum;
    }

    public void setCookieNum(String cookieNum) {
        this.cookieNum = cookieNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
