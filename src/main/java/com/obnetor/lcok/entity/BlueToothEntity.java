/*
 * Holds a discovered device's name and address as two independent strings with plain accessors and
 * no defaults.
 */
package com.obnetor.lcok.entity;

/**
 * 经典蓝牙搜索到的设备：名称与地址
 */
public class BlueToothEntity {
    private String deviceName;
    private String deviceNum;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
