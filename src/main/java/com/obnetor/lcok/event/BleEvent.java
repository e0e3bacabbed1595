/*
 * Bluetooth notification event pairing an OpenEntity unlock response with the device number it
 * belongs to; both are null until set.
 */
package com.obnetor.lcok.event;

import com.obnetor.lcok.entity.OpenEntity;

/**
 * 蓝牙消息通知
 */

public class BleEvent {

    private OpenEntity mBleUnlockResponse;

    private String mDeviceNum;

    public void setBleUnlockResponse(OpenEntity bleUnlockResponse) {
        mBleUnlockResponse = bleUnlockResponse;
    }

    public OpenEntity getBleUnlockResponse() {
        return mBleUnlockResponse;
    }

    public void setDeviceNum(String deviceNum) {
        mDeviceNum = deviceNum;
    }

    public String getDeviceNum() {
        return mDeviceNum;
    }
}
