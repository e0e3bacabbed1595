/*
 * Serializable holder for a lock's bluetooth unlock data: password, MAC, broadcast number and
 * cookie number. It also keeps record fields for creation time, device id, id and status, each
 * with a plain getter and setter.
 */
package com.obnetor.lcok.ui.blueTooth;

import java.io.Serializable;

/**
 * Serializable lets the object travel in an Intent extra or a Bundle. No serialVersionUID is
 * declared, so Java serialization computes one from the class shape.
 */
public class BleUnlockResponse implements Serializable {

    private String bluePassword;      //蓝牙的密码
    private String bluetoothMac;    //蓝牙的MAC
    private String broadcastNum;    //广播编号

    private String cookieNum;   //cookie编号

    /**
     * Creation time is kept as a plain String; no date parsing happens here.
     */
    private String createAt;
    /**
     * The int fields stay 0 until their setters run.
     */
    private int deviceId;
    private int id;
    private int status;

    public String getBluePassword() {
        return bluePassword;
    }

    public void setBluePassword(String bluePassword) {
        this.bluePassword = bluePassword;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getBroadcastNum() {
        return broadcastNum;
    }

    public void setBroadcastNum(String broadcastNum) {
        this.broadcastNum = broadcastNum;
    }

    public String getCookieNum() {
        return cookieNum;
    }

    public void setCookieNum(String cookieNum) {
        this.cookieNum = cookieNum;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
